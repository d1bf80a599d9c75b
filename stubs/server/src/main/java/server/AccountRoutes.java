// Stand-in for the app's server, which cannot be had here: accounts (sign-up, sign-in by e-mail
// or social network, recovery, confirmation), profile and settings, notifications, support and
// help, product look-up, price history and offers. Answers use the field names of the app's
// request/response classes; where such a class is missing from the app, the snake_case of the
// names its callers use.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.StandInServer.ApiError;
import server.StandInServer.Part;
import server.StandInServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static server.StandInServer.obj;
import static server.StandInServer.ok;

final class AccountRoutes {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[][] COUNTRIES = {
            {"US", "United States"}, {"GB", "United Kingdom"}, {"DE", "Germany"}, {"FR", "France"},
            {"ES", "Spain"}, {"PT", "Portugal"}, {"BR", "Brazil"}, {"RU", "Russia"}, {"KZ", "Kazakhstan"},
            {"BY", "Belarus"}, {"IT", "Italy"}, {"PL", "Poland"}};

    private final Store store;
    private final JsonArray helpTopics;

    AccountRoutes(Store store) {
        this.store = store;
        try (InputStream in = AccountRoutes.class.getResourceAsStream("/help.json")) {
            JsonElement e = in == null ? null : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            helpTopics = e == null ? new JsonArray() : e.getAsJsonObject().getAsJsonArray("topics");
        } catch (IOException e) {
            throw new IllegalStateException("help.json unreadable", e);
        }
    }

    /** /api/v1/ (SmartCartApi). */
    JsonElement smartCart(Req r) {
        switch (r.path) {
            case "reg": return register(r);
            case "auth": return auth(r);
            case "passrec": return recoverPassword(r);
            case "emailConfirmForm": return confirmByEmail(r);
            case "passConfirmForm": return confirmByPassword(r);
            case "getProductInfo": return productInfo(r);
            case "addProductToUser": return addProductToUser(r);
            case "get_items_without_collection": return looseProducts(r);
            case "getPriceHistory": return priceHistory(r);
            case "setItemParams": return setItemParams(r);
            case "getUserProfileData": return profileData(r);
            case "getUserSettings": return userSettings(r);
            case "getNotificationSettings": return notificationSettings(r, false);
            case "setNotificationSettings": return notificationSettings(r, true);
            case "getNotifyCount": return notifyCount(r);
            case "getNotify": return notifyList(r);
            case "markAsReadNotify": return markAsRead(r);
            case "getSupportSubjects": return supportSubjects();
            case "supportMessageNew": return supportMessage(r);
            case "get_data_for_adfox": return adFox(r);
            default: return null;
        }
    }

    /** /4_1/ (MegabonusApi). */
    JsonElement megabonus(Req r) {
        switch (r.path) {
            case "set_user_profile_data": return setProfile(r);
            case "get_countries_list": return countries();
            case "get_offer": return offer(r);
            case "author": return author(r);
            case "update_user_language": return saveCountry(r);
            case "reset_password": return changePassword(r);
            case "reset_email": return changeEmail(r);
            case "add_binding_to_the_social_network": return bindSocial(r);
            case "delete_binding_to_the_social_network": return unbindSocial(r);
            case "activate_promocode": return promoCode(r);
            case "delete_account_request": return deleteAccount(r);
            default: return null;
        }
    }

    /** /apimob/v1/ (MegabonusNewApi): the profile, help and item parts; null for the rest. */
    JsonElement megabonusNew(Req r) {
        if (r.path.startsWith("support/themes/") && r.method.equals("GET")) return helpTopic(r.path.substring(15));
        switch (r.path) {
            case "user/uploaded_user_avatar": return uploadAvatar(r);
            case "user/upload_support_images": return uploadSupportImages(r);
            case "user/save_user_description": return saveDescription(r);
            case "user/save_user_social": return saveSocialLink(r);
            case "user/delete_user_social": return deleteSocialLink(r);
            case "get_data_for_adfox": return adFox(r);
            case "get_item": return item(r);
            default: return null;
        }
    }

    // ---- helpers ----

    private Store.User viewer(Req r) {
        return store.userByToken(r.token());
    }

    private Store.User need(Req r) {
        Store.User u = viewer(r);
        if (u == null) throw ApiError.forbidden();
        return u;
    }

    static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Passwords are compared as sent; Base64 of the stored text counts as the same password, and so
     * does the plain text of a password stored as Base64 (registration sends it encoded).
     */
    static boolean samePassword(String stored, String given) {
        if (stored == null || given == null) return false;
        return stored.equals(given) || b64(stored).equals(given) || stored.equals(unB64(given))
                || given.equals(unB64(stored));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The text Base64 stands for, or null when it is not Base64. */
    private static String unB64(String s) {
        try {
            String plain = new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
            return b64(plain).equals(s.trim()) ? plain : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Fewer than 6 characters (after Base64 decoding, if it is Base64). */
    private static boolean weakPassword(String password) {
        if (password == null || password.isBlank()) return true;
        String plain = unB64(password);
        return (plain != null ? plain : password).length() < 6;
    }

    /** AuthResponse for a signed-in user, with a new session token. */
    private JsonObject authAnswer(Store.User u, String provider, boolean registered, String socialToken) {
        return obj("reg", registered ? "success" : "", "auth", "success", "password_recovery", "",
                "token", store.openSession(u), "user_id", String.valueOf(u.id), "email", u.email, "provider", provider,
                "soc_info", socInfo(u.socialIds.getOrDefault(provider, String.valueOf(u.id)), u.email, u.firstName, u.lastName),
                "data", socialToken == null ? null : obj("social_token", socialToken));
    }

    /** SocialUserProfile. */
    private static JsonObject socInfo(String id, String email, String first, String last) {
        return obj("id", id, "email", email == null ? "" : email, "first_name", first == null ? "" : first,
                "last_name", last == null ? "" : last);
    }

    // ---- sign-up, sign-in, recovery, confirmation ----

    private JsonElement register(Req r) {
        String email = r.str("email");
        String password = r.str("password");
        if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
        if (weakPassword(password)) throw ApiError.reason(400, "wrong_password");
        if (store.userByEmail(email) != null) throw ApiError.reason(400, "email_used");
        return authAnswer(store.newUser(email, password), "default", true, null);
    }

    /** One path, four kinds of body: Google code exchange, confirmation finish, social, e-mail. */
    private JsonElement auth(Req r) {
        String provider = r.str("provider", "social_network_type");
        provider = provider == null ? null : provider.toLowerCase(Locale.ROOT);
        String confirmToken = r.str("token");
        if (r.body.has("code")) return googleCode(r);
        if (confirmToken != null && store.confirmations.containsKey(confirmToken)) {
            return finishConfirmation(r, store.confirmations.remove(confirmToken));
        }
        if (provider != null && !provider.equals("default")) return socialSignIn(r, provider);
        String email = r.str("email");
        String password = r.str("password");
        if (email != null && password != null) return emailSignIn(email, password);
        if (confirmToken != null && r.str("social_token") != null) throw ApiError.reason(400, "wrong_social_auth");
        throw ApiError.reason(400, "wrong_email");
    }

    private JsonElement emailSignIn(String email, String password) {
        Store.User u = store.userByEmail(email);
        if (u == null) throw ApiError.reason(400, "wrong_email");
        if (u.password == null) throw ApiError.reason(400, "wrong_social_auth");   // made by a social sign-in
        if (!samePassword(u.password, password)) throw ApiError.reason(400, "wrong_email_password");
        return authAnswer(u, "default", false, null);
    }

    /**
     * The stand-in can't ask Google to exchange the code. It hands back a social token that stands
     * for the Google account: made from the e-mail when one is sent (so every sign-in of that
     * account gets the same token), else from the code.
     */
    private JsonElement googleCode(Req r) {
        String code = r.str("code");
        if (code == null || code.isBlank()) throw ApiError.reason(400, "code_is_undefined");
        String email = r.str("email");
        String token = "google:" + (validEmail(email) ? email.trim().toLowerCase(Locale.ROOT) : code.trim());
        return obj("auth", "", "provider", "google", "email", email == null ? "" : email, "data", obj("social_token", token));
    }

    /**
     * The networks can't be asked who owns an access token here, so the social account id is the
     * one sent (soc_info.id or user_id), else the access token itself: the same token is the same
     * social account.
     */
    private static String socialId(Req r) {
        JsonObject soc = r.obj("soc_info");
        JsonElement id = soc == null ? null : soc.get("id");
        if (id != null && !id.isJsonNull() && !id.getAsString().isBlank()) return id.getAsString();
        String s = r.str("user_id", "social_id", "uid", "access_token", "social_token");
        return s == null || s.isBlank() ? null : s;
    }

    /**
     * The OK API's fb.do, form-encoded: users.getCurrentUser answers for the OK account that holds
     * the access token. Like the OK API, an error is an answer too (error_code, error_msg), which
     * the OK SDK hands on as the call's result.
     */
    JsonElement okApi(Req r) {
        if (!"users.getCurrentUser".equals(r.str("method"))) return null;
        String[] account = store.okAccounts.get(r.str("access_token"));
        if (account == null) {
            return obj("error_code", 102, "error_msg", "PARAM_SESSION_EXPIRED : Session expired", "error_data", null);
        }
        return obj("uid", account[0], "email", account[1]);
    }

    private JsonElement socialSignIn(Req r, String provider) {
        if (!Store.PROVIDERS.contains(provider)) throw ApiError.reason(400, "wrong_social_auth");
        String socialId = socialId(r);
        if (socialId == null) throw ApiError.reason(400, "wrong_social_auth");
        String accessToken = r.str("access_token", "social_token");
        Store.User bound = store.userBySocial(provider, socialId);
        if (bound != null) return authAnswer(bound, provider, false, accessToken);
        String email = r.str("email");
        if (email == null || email.isBlank()) throw ApiError.reason(400, "no_email");
        if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
        Store.User owner = store.userByEmail(email);
        if (owner != null) {
            // The e-mail has an account already: the app asks the user to confirm it is theirs
            // (passConfirmForm or emailConfirmForm), then signs in again with the confirmation token.
            store.pendingSocial.put(provider + ":" + socialId, owner.id);
            throw ApiError.of(400, "errorReason", owner.password != null ? "show_pass_confirm_form" : "email_exist",
                    "provider", provider, "user_id", socialId, "email", owner.email,
                    "soc_info", socInfo(socialId, owner.email, "", ""),
                    "data", accessToken == null ? null : obj("social_token", accessToken));
        }
        Store.User u = store.newUser(email, null);
        JsonObject soc = r.obj("soc_info");
        if (soc != null && soc.has("first_name") && !soc.get("first_name").isJsonNull()) u.firstName = soc.get("first_name").getAsString();
        if (soc != null && soc.has("last_name") && !soc.get("last_name").isJsonNull()) u.lastName = soc.get("last_name").getAsString();
        u.socialIds.put(provider, socialId);
        return authAnswer(u, provider, true, accessToken);
    }

    /** Records the confirmation; answers ConfirmPasswordResponse: token (of the confirmation), user_id. */
    private JsonElement confirmation(Req r, String email, Store.User u) {
        Store.Confirmation c = new Store.Confirmation();
        c.token = store.newToken();
        c.email = email;
        String provider = r.str("provider");
        c.provider = provider == null ? null : provider.toLowerCase(Locale.ROOT);
        c.socialId = socialId(r);
        c.userId = u == null ? null : u.id;
        store.confirmations.put(c.token, c);
        return ok("token", c.token, "user_id", c.userId == null ? "" : String.valueOf(c.userId));
    }

    /**
     * Confirmation by e-mail. The real server mails a link; nothing can be mailed from here, so
     * the confirmation counts as done, and the app's next sign-in with its token joins the social
     * account to the account of that e-mail (made then, if there is none).
     */
    private JsonElement confirmByEmail(Req r) {
        String email = r.str("email");
        if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
        return confirmation(r, email.trim(), store.userByEmail(email));
    }

    /** The e-mail may be the social id (the app sends soc_info.id when it knows no e-mail). */
    private JsonElement confirmByPassword(Req r) {
        Store.User u = store.userByEmail(r.str("email"));
        if (u == null) {
            Integer id = store.pendingSocial.get(r.str("provider") + ":" + socialId(r));
            u = id == null ? null : store.users.get(id);
        }
        if (u == null) throw ApiError.reason(400, "unknown_email");
        if (u.password == null) throw ApiError.reason(400, "wrong_social_auth");
        if (!samePassword(u.password, r.str("password"))) throw ApiError.reason(400, "wrong_password");
        return confirmation(r, u.email, u);
    }

    private JsonElement finishConfirmation(Req r, Store.Confirmation c) {
        Store.User u = c.userId != null ? store.users.get(c.userId) : store.userByEmail(c.email);
        boolean registered = u == null;
        if (u == null) u = store.newUser(c.email, null);
        String socialToken = r.str("social_token", "access_token");
        String provider = c.provider != null && Store.PROVIDERS.contains(c.provider) ? c.provider : r.str("provider");
        String socialId = c.socialId != null ? c.socialId : socialToken;
        if (provider != null && socialId != null) {
            Store.User other = store.userBySocial(provider, socialId);
            if (other != null) other.socialIds.remove(provider);
            u.socialIds.put(provider, socialId);
            store.pendingSocial.remove(provider + ":" + socialId);
        }
        return authAnswer(u, provider == null ? "default" : provider, registered, socialToken);
    }

    /**
     * The real server mails a link to set a new password; the stand-in can't send mail, so it only
     * counts the request (recoveryRequests) and answers as the server does.
     */
    private JsonElement recoverPassword(Req r) {
        String email = r.str("email");
        if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
        Store.User u = store.userByEmail(email);
        if (u == null) throw ApiError.reason(400, "unknown_email");
        store.recoveryRequests.merge(u.email, 1, Integer::sum);
        return obj("password_recovery", "success", "email", u.email, "user_id", String.valueOf(u.id));
    }

    // ---- products ----

    /**
     * Looking a product up in its shop can't be done here: only a product the server holds, with its
     * price, is found; any other link is answered as the app's one checked error for this call.
     */
    private JsonElement productInfo(Req r) {
        String link = r.str("link", "url");
        Store.Product p = link == null ? null : store.productByLink(link.trim());
        if (p == null || p.price == null) {
            throw ApiError.of(400, "code", "purchase_is_not_found", "errorReason", "purchase_is_not_found",
                    "message", "no product at this link");
        }
        JsonObject info = store.product(p, null, new Store.View(viewer(r), r.base));
        info.addProperty("name", p.title);
        info.add("image_url", info.get("img"));
        return ok("product_info", info, "product", info);
    }

    private Store.Product productFrom(Req r) {
        Integer id = r.integer("product_id", "item_id", "sa_items_id", "id");
        Store.Product p = id == null ? null : store.products.get(id);
        if (p == null) throw ApiError.notFound("product");
        return p;
    }

    private JsonElement addProductToUser(Req r) {
        Store.User u = need(r);
        Store.Product p = productFrom(r);
        u.products.add(p.id);
        return ok("item_id", p.id);
    }

    /** ProductsPage: items (MyProductDataItem, newest first) and tags. */
    private JsonElement looseProducts(Req r) {
        Store.User u = need(r);
        JsonArray items = new JsonArray();
        List<Store.Product> loose = store.looseProducts(u);
        for (int i = loose.size() - 1; i >= 0; i--) items.add(store.product(loose.get(i), null, new Store.View(u, r.base)));
        return obj("items", items, "tags", new JsonArray());
    }

    /** PriceHistoryResponse from the price points held for the product (period in days, 0 = all). */
    private JsonElement priceHistory(Req r) {
        Integer id = r.integer("sa_items_id", "item_id", "product_id");
        Store.Product p = id == null ? null : store.products.get(id);
        if (p == null) throw ApiError.notFound("product");
        Integer period = r.integer("period");
        String since = period == null || period <= 0 ? "" : Store.daysAgo(period);
        JsonArray data = new JsonArray();
        double min = 0, max = 0, first = 0, last = 0;
        for (Store.PricePoint pt : p.prices) {
            if (pt.date.compareTo(since) < 0) continue;
            String x = LocalDate.parse(pt.date.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd.MM"));
            data.add(obj("x", x, "val_0", String.format(Locale.ROOT, "%.2f", pt.price)));
            if (data.size() == 1) first = min = max = pt.price;
            last = pt.price;
            min = Math.min(min, pt.price);
            max = Math.max(max, pt.price);
        }
        return obj("history", obj("price_data", data, "currency", p.currency,
                "currency_symbol", "USD".equals(p.currency) ? "$" : p.currency, "start_track_price", first,
                "min", min, "max", max, "last_price", last));
    }

    /** Tracking settings of one of the user's products: title, description and notifications. */
    private JsonElement setItemParams(Req r) {
        Store.User u = need(r);
        Store.Product p = productFrom(r);
        if (!u.products.contains(p.id)) throw ApiError.forbidden();
        String title = r.str("title", "name");
        String description = r.str("description");
        if (title != null && !title.isBlank()) p.title = title.trim();
        if (description != null) p.description = description;
        Boolean notify = r.bool("is_enabled", "notify");
        if (notify != null) p.notify = notify;
        p.updatedAt = Store.now();
        return ok("item", store.product(p, null, new Store.View(u, r.base)));
    }

    /** GetItemResponse. */
    private JsonElement item(Req r) {
        JsonObject o = store.product(productFrom(r), r.integer("collection_id"), new Store.View(viewer(r), r.base));
        o.addProperty("is_affiliate", false);
        o.addProperty("active", "active");
        o.addProperty("locale_active", 1);
        o.add("priceHistory", JsonNull.INSTANCE);
        return o;
    }

    /** OfferResponse: the shop, found by its id or by the id of one of its products. */
    private JsonElement offer(Req r) {
        Integer id = r.integer("offer_id", "shop_id", "item_id");
        Store.Shop shop = id == null ? null : store.shops.get(id);
        if (shop == null && id != null && store.products.containsKey(id)) shop = store.shops.get(store.products.get(id).shopId);
        if (shop == null) throw ApiError.notFound("offer");
        String home = "https://" + shop.host + "/";
        return obj("data", obj("id", String.valueOf(shop.id), "offer_name", shop.host, "page_title", shop.host,
                "offer_domain", shop.host, "link", home, "aff_link", home, "aff_link_mobile", home, "active", "active",
                "geo_location_active", 1, "is_favorite", false, "rate", "0", "user_percent", "0", "user_max_percent", "0",
                "description_json", new JsonArray(), "conditions", new JsonArray(), "coupons", new JsonArray()),
                "get_offer", "success");
    }

    /** AdFox data: the stand-in has no ads. */
    private static JsonElement noAd() {
        return obj("data", null, "message", "no ad");
    }

    /** AdFox targeting of the signed-in user, from what the stand-in holds of them; none without one. */
    private JsonElement adFox(Req r) {
        Store.User u = viewer(r);
        if (u == null) return noAd();
        String age = u.bdate == null ? "" : String.valueOf(java.time.Period.between(java.time.LocalDate.parse(u.bdate,
                java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")), java.time.LocalDate.now()).getYears());
        long collections = store.collections.values().stream().filter(c -> c.userId == u.id).count();
        long friends = store.follows.stream().filter(f -> f.userId == u.id).count();
        long reviews = store.comments.values().stream().filter(c -> c.userId == u.id).count();
        return obj("data", obj("ADFOX_USER_AGE", age, "ADFOX_USER_APP", "smartcart", "ADFOX_USER_BALANCE", "0",
                "ADFOX_USER_COLLECTIONS", String.valueOf(collections), "ADFOX_USER_EXT", "", "ADFOX_USER_FRIENDS", String.valueOf(friends),
                "ADFOX_USER_GENDER", u.gender == null ? "" : u.gender, "ADFOX_USER_ITEMS", String.valueOf(u.products.size()),
                "ADFOX_USER_LAST_ORDER", "", "ADFOX_USER_LEVEL", "0", "ADFOX_USER_ORDERS", "0", "ADFOX_USER_PARCELS", "0",
                "ADFOX_USER_PROMOCODE", String.valueOf(u.promoCodes.size()), "ADFOX_USER_REVIEWS", String.valueOf(reviews)));
    }

    // ---- profile ----

    /** ProfileResponse: {getUserProfileData: {gender, bdate (dd.MM.yyyy), email, first_name, last_name}}. */
    private JsonElement profileData(Req r) {
        Store.User u = need(r);
        return obj("getUserProfileData", obj("gender", u.gender, "bdate", u.bdate, "email", u.email,
                "first_name", u.firstName, "last_name", u.lastName));
    }

    /** Birth dates come as yyyy-MM-dd or dd.MM.yyyy and are kept as dd.MM.yyyy. */
    private static String normalDate(String s) {
        s = s.trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return s.substring(8, 10) + "." + s.substring(5, 7) + "." + s.substring(0, 4);
        if (s.matches("\\d{2}\\.\\d{2}\\.\\d{4}")) return s;
        throw ApiError.reason(400, "wrong_bdate");
    }

    /** SetProfileRequest: params {bdate, email, first_name, gender, last_name}; absent ones are kept. */
    private JsonElement setProfile(Req r) {
        Store.User u = need(r);
        Req f = r;
        if (r.obj("params") != null) {
            f = new Req();
            f.body = r.obj("params");
        }
        String email = f.str("email");
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
            if (store.userByEmail(email) != null) throw ApiError.reason(400, "email_used");
            u.email = email.trim();
        }
        String bdate = f.str("bdate", "birthday");
        if (bdate != null && !bdate.isBlank()) u.bdate = normalDate(bdate);
        String gender = f.str("gender");
        if (gender != null && !gender.isBlank()) u.gender = gender.trim();
        if (f.str("first_name") != null) u.firstName = f.str("first_name").trim();
        if (f.str("last_name") != null) u.lastName = f.str("last_name").trim();
        return ok("message", "Profile saved");
    }

    /** features.other.UserProfile (no annotations there, so snake_case), plus the profile's picture. */
    private JsonElement author(Req r) {
        Store.User u = need(r);
        Store.View v = new Store.View(u, r.base);
        String photo = Store.abs(u.photoUrl, v);
        return obj("authorization", "success", "registration", "", "found", "1", "message", "",
                "loyalty_level", 0, "referral_link", "", "loyalty_percent", 0, "loyalty_progress", 0,
                "login", Store.displayName(u), "email", u.email, "photo", photo, "country", true,
                "url", "https://shop.example/author/" + u.id, "user_country_code", u.country,
                "engineering_works", obj("smart_cart", store.maintenance), "pages_total", "1", "password_recovery", "",
                "user_id", u.id, "real_name", (u.firstName + " " + u.lastName).trim(), "about_me", u.description,
                "attachment", obj("name", photo.substring(photo.lastIndexOf('/') + 1), "url", photo, "width", 200, "height", 200));
    }

    private JsonElement uploadAvatar(Req r) {
        Store.User u = need(r);
        Part file = r.files.isEmpty() ? null : r.files.get(0);
        for (Part p : r.files) if ("file".equals(p.name)) file = p;
        if (file == null || file.bytes.length == 0) throw ApiError.of(400, "message", "no_file");
        u.photoUrl = "/files/" + storeFile("avatar-" + u.id, file);
        return ok("photo_url", r.base + u.photoUrl, "url", r.base + u.photoUrl);
    }

    private JsonElement uploadSupportImages(Req r) {
        Store.User u = need(r);
        JsonArray urls = new JsonArray();
        for (Part p : r.files) urls.add(r.base + "/files/" + storeFile("support-" + u.id, p));
        return ok("urls", urls);
    }

    /** Keeps an uploaded file, served back under /files/; returns its name. */
    private String storeFile(String stem, Part p) {
        String n = p.fileName == null ? "" : p.fileName.toLowerCase(Locale.ROOT);
        String ext = n.endsWith(".png") ? ".png" : n.endsWith(".gif") ? ".gif" : n.endsWith(".webp") ? ".webp" : ".jpg";
        String name = stem + "-" + store.nextId("file") + ext;
        Store.StoredFile f = new Store.StoredFile();
        f.type = p.type == null || p.type.contains("*") ? (ext.equals(".jpg") ? "image/jpeg" : "image/" + ext.substring(1)) : p.type;
        f.bytes = p.bytes;
        store.files.put(name, f);
        return name;
    }

    private JsonElement saveDescription(Req r) {
        Store.User u = need(r);
        String d = r.str("description", "about_me");
        u.description = d == null ? "" : (d.length() > 1000 ? d.substring(0, 1000) : d);
        return ok("description", u.description);
    }

    private JsonElement saveSocialLink(Req r) {
        Store.User u = need(r);
        String provider = r.str("provider", "name", "social");
        String link = r.str("social_link", "link", "url");
        if (provider == null || provider.isBlank() || link == null || link.isBlank()) throw ApiError.of(400, "message", "link_error");
        for (String[] l : u.links) {
            if (l[0].equalsIgnoreCase(provider.trim()) && l[1].equals(link.trim())) throw ApiError.of(400, "message", "link_exists");
        }
        u.links.add(new String[]{provider.trim().toLowerCase(Locale.ROOT), link.trim()});
        return ok("ali_user_social_info", store.links(u));
    }

    private JsonElement deleteSocialLink(Req r) {
        Store.User u = need(r);
        String provider = r.str("provider", "name", "social");
        String link = r.str("social_link", "link", "url");
        boolean removed = u.links.removeIf(l -> (provider == null || l[0].equalsIgnoreCase(provider.trim()))
                && (link == null || l[1].equals(link.trim())));
        if (!removed) throw ApiError.notFound("social link");
        return ok("ali_user_social_info", store.links(u));
    }

    // ---- settings ----

    /** UserSettingsResponse: email, country (code), country_name, and one boolean per network. */
    private JsonElement userSettings(Req r) {
        Store.User u = need(r);
        String name = u.country;
        for (String[] c : COUNTRIES) if (c[0].equalsIgnoreCase(u.country)) name = c[1];
        JsonObject o = obj("email", u.email, "country", u.country, "country_name", name);
        for (String p : Store.PROVIDERS) o.addProperty(p, u.socialIds.containsKey(p));
        return o;
    }

    /** CountriesResponse: items [{code, name}]. */
    private static JsonElement countries() {
        JsonArray items = new JsonArray();
        for (String[] c : COUNTRIES) items.add(obj("code", c[0], "name", c[1]));
        return obj("items", items);
    }

    private JsonElement saveCountry(Req r) {
        Store.User u = need(r);
        String code = r.str("country_code", "country", "code", "lang");
        if (code == null || code.isBlank()) throw ApiError.of(400, "message", "wrong_country");
        u.country = code.trim().toUpperCase(Locale.ROOT);
        return ok("country", u.country);
    }

    /** A wrong old password is answered with the plain text "wrong_old_pass" (the app tests startsWith). */
    private JsonElement changePassword(Req r) {
        Store.User u = need(r);
        String oldPassword = r.str("old_password", "old_pass", "password_old", "current_password");
        String newPassword = r.str("new_password", "new_pass", "password");
        if (u.password != null && !samePassword(u.password, oldPassword)) throw new ApiError(400, "wrong_old_pass");
        if (weakPassword(newPassword)) throw ApiError.reason(400, "wrong_password");
        u.password = newPassword;
        return ok();
    }

    /** The real server mails a confirmation to the new address; here the change is made at once. */
    private JsonElement changeEmail(Req r) {
        Store.User u = need(r);
        String email = r.str("email", "new_email");
        if (!validEmail(email)) throw ApiError.reason(400, "wrong_email");
        Store.User other = store.userByEmail(email);
        if (other != null && other.id != u.id) throw ApiError.reason(400, "email_used");
        u.email = email.trim();
        return ok("email", u.email);
    }

    /** Links a network to the signed-in account; errors carry ServerError's code. */
    private JsonElement bindSocial(Req r) {
        Store.User u = need(r);
        String provider = r.str("social", "social_network_type", "provider");
        provider = provider == null ? "" : provider.trim().toLowerCase(Locale.ROOT);
        if (!Store.PROVIDERS.contains(provider)) throw ApiError.of(400, "code", "social_is_not_enabled");
        String socialId = r.str("social_id", "social_token", "access_token");
        if (socialId == null || socialId.isBlank()) throw ApiError.of(400, "code", "social_id_was_not_found");
        if (u.socialIds.containsKey(provider)) throw ApiError.of(400, "code", "provider_already_was_attached");
        Store.User other = store.userBySocial(provider, socialId);
        if (other != null && other.id != u.id) throw ApiError.of(400, "code", "this_social_id_already_busy");
        u.socialIds.put(provider, socialId);
        return ok();
    }

    private JsonElement unbindSocial(Req r) {
        Store.User u = need(r);
        String provider = r.str("social_network_type", "social", "provider");
        if (provider == null || u.socialIds.remove(provider.trim().toLowerCase(Locale.ROOT)) == null) {
            throw ApiError.of(400, "code", "social_id_was_not_found");
        }
        return ok();
    }

    /** One promo code is known to the stand-in: WELCOME, once per account. */
    private JsonElement promoCode(Req r) {
        Store.User u = need(r);
        String code = r.str("promocode", "promo_code", "code");
        if (code == null || !code.trim().equalsIgnoreCase("WELCOME")) {
            throw ApiError.of(400, "message", "Unknown promo code", "errorReason", "wrong_promocode");
        }
        if (!u.promoCodes.add("WELCOME")) throw ApiError.of(400, "message", "Promo code already used", "errorReason", "promocode_used");
        return ok("message", "Promo code activated");
    }

    /** Removes the account with its sessions, collections, comments, likes and follows. */
    private JsonElement deleteAccount(Req r) {
        int id = need(r).id;
        store.sessions.values().removeIf(v -> v == id);
        store.collections.values().removeIf(c -> c.userId == id);
        store.comments.values().removeIf(c -> c.userId == id || !store.collections.containsKey(c.collectionId));
        store.comments.values().removeIf(c -> c.parentId != null && !store.comments.containsKey(c.parentId));
        store.collections.values().forEach(c -> c.likes.removeIf(l -> l.userId == id));
        store.comments.values().forEach(c -> c.likes.removeIf(l -> l.userId == id));
        store.follows.removeIf(f -> f.userId == id || f.authorId == id);
        store.notifications.removeIf(n -> n.userId == id);
        store.users.remove(id);
        return ok();
    }

    /** NotificationSettingsResponse: params of four 0/1 flags; set takes params or top-level keys. */
    private JsonElement notificationSettings(Req r, boolean set) {
        Store.User u = need(r);
        JsonObject src = r.obj("params") != null ? r.obj("params") : r.body;
        for (Map.Entry<String, Integer> e : u.notifySettings.entrySet()) {
            JsonElement x = set ? src.get(e.getKey()) : null;
            if (x != null && !x.isJsonNull()) e.setValue(x.getAsString().matches("true|1(\\.0)?") ? 1 : 0);
        }
        JsonObject params = new JsonObject();
        u.notifySettings.forEach(params::addProperty);
        return obj("params", params);
    }

    // ---- notifications ----

    private JsonElement notifyCount(Req r) {
        Store.User u = need(r);
        int count = 0;
        for (Store.Notification n : store.notifications) if (n.userId == u.id && !n.read) count++;
        return obj("count", count);
    }

    /** NotificationList: notify, newest first. */
    private JsonElement notifyList(Req r) {
        Store.User u = need(r);
        JsonArray a = new JsonArray();
        for (int i = store.notifications.size() - 1; i >= 0; i--) {
            Store.Notification n = store.notifications.get(i);
            if (n.userId == u.id) a.add(store.notification(n, new Store.View(u, r.base)));
        }
        return obj("notify", a);
    }

    /** notify_ids: the ids to mark as read; without it, all of the user's notifications. */
    private JsonElement markAsRead(Req r) {
        Store.User u = need(r);
        List<String> ids = r.list("notifyIds", "notify_ids", "ids");
        int marked = 0;
        for (Store.Notification n : store.notifications) {
            if (n.userId == u.id && !n.read && (ids == null || ids.contains(String.valueOf(n.id)))) {
                n.read = true;
                marked++;
            }
        }
        return ok("marked", marked);
    }

    // ---- support and help ----

    /** SupportThemesResponse: subjects [{id, title}], from help.json. */
    private JsonElement supportSubjects() {
        JsonArray subjects = new JsonArray();
        for (JsonElement e : helpTopics) {
            JsonObject t = e.getAsJsonObject();
            subjects.add(obj("id", t.get("id").getAsString(), "title", t.get("name").getAsString()));
        }
        return obj("subjects", subjects);
    }

    /** HelpResponse: data = the topic (id, name, banner, questions, subtopics) from help.json. */
    private JsonElement helpTopic(String id) {
        for (JsonElement e : helpTopics) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(id.trim())) continue;
            JsonObject data = e.getAsJsonObject().deepCopy();
            JsonObject banner = data.getAsJsonObject("banner");
            if (banner != null) banner.add("created_at", Store.createdAt(Store.daysAgo(60)));
            return obj("data", data);
        }
        throw ApiError.notFound("help topic");
    }

    /** A message to support, JSON or multipart with screenshots[]: stored, answered with a ticket id. */
    private JsonElement supportMessage(Req r) {
        String token = r.token();
        Store.User u = store.userByToken(token);
        if (token != null && u == null) throw ApiError.of(400, "error", "wrong_token");
        String message = r.str("message", "text", "body");
        if (message == null || message.isBlank()) throw ApiError.of(400, "error", "empty_message");
        String subject = r.str("subject", "theme_id", "subject_id");
        if (subject != null && subject.isBlank()) throw ApiError.of(400, "error", "empty_subject");
        String email = validEmail(r.str("email")) ? r.str("email").trim() : u == null ? null : u.email;
        if (email == null) throw ApiError.of(400, "error", "wrong_user");
        Store.Ticket t = new Store.Ticket();
        t.id = store.nextId("ticket");
        t.userId = u == null ? null : u.id;
        t.email = email;
        t.subject = subject == null ? "support" : subject;
        t.message = message;
        t.createdAt = Store.now();
        JsonArray urls = new JsonArray();
        for (Part p : r.files) {
            String name = storeFile("ticket-" + t.id, p);
            t.attachments.add(name);
            urls.add(r.base + "/files/" + name);
        }
        store.tickets.add(t);
        return ok("ticket_id", t.id, "email", t.email, "attachments", urls);
    }
}
