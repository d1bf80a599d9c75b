/*
 * Request data that extends AppInfo with a token, a day count and an sa_item_id.
 */
package session;

import app.info.AppInfo;

public final class TrackRestartRequest extends AppInfo {

    public static final int $stable = 8;

    private String token;

    private int days;

    private int sa_item_id;

}
