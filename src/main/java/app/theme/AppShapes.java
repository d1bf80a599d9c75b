package app.theme;

import J.g_2;

import R.G0_2;

import h1.i_2;

public final class AppShapes {

    private static final G0_2 Shapes;

    static {
        // The first two shapes are built from 4 through i_2.g and the third from 0.
        Shapes = new G0_2(
                g_2.c(i_2.g(4)),
                g_2.c(i_2.g(4)),
                g_2.c(i_2.g(0))
        );
    }

    public static final G0_2 getShapes() {
        return Shapes;
    }
}
