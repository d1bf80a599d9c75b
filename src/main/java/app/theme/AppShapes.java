package app.theme;

import androidx.compose.material.Shapes;

public final class AppShapes {

    private static final Shapes Shapes;

    static {
        // The first two shapes are rounded by 4.dp and the third by 0.dp: the defaults of Shapes,
        // since Java can't call RoundedCornerShape(Dp).
        Shapes = new Shapes();
    }

    public static final Shapes getShapes() {
        return Shapes;
    }
}
