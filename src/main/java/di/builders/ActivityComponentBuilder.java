/*
 * Builder that takes an Activity and then builds a Hilt ActivityComponent.
 */
package di.builders;

import android.app.Activity;

public interface ActivityComponentBuilder {

    ActivityComponentBuilder setActivity(Activity activity);

    dagger.hilt.android.components.ActivityComponent build();
}
