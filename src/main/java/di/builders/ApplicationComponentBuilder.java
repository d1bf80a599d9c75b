package di.builders;

import c2.I_2;

import J9.c_2;

public interface ApplicationComponentBuilder {

    /**
     * The setters return the builder, so context and config chain before build().
     */
    ApplicationComponentBuilder setContext(I_2 context);

    ApplicationComponentBuilder setConfig(c_2 config);

    K9.c_2 build();
}
