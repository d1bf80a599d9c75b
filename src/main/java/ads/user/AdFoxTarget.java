package ads.user;

/**
 * The AdFox user data as the targeting keys adf_puid14 to adf_puid27, in the order of the fields
 * of AdFoxResponse.AdfoxUserData.
 */
public record AdFoxTarget(String puid14, String puid15, String puid16, String puid17, String puid18,
                          String puid19, String puid20, String puid21, String puid22, String puid23,
                          String puid24, String puid25, String puid26, String puid27) {
}
