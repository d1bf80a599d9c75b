package di.builders;

import O9.f_2;

public interface HandlerComponentBuilder {

    /**
     * Returns the builder, so setModule chains straight into build().
     */
    HandlerComponentBuilder setModule(f_2 module);

    K9.b_2 build();
}
