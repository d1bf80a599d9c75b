// Stand-in for the app's server, which cannot be had here. This file holds the stand-in's data,
// all in memory, and the JSON views of it that the app reads (field names as the app's Gson
// expects them: @SerializedName where the app class has one, else snake_case).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.obj;

final class Store {

    /** The app reads comment dates as Moscow time (CreatedAt.formatDate), so the clock keeps that zone. */
    static final ZoneId ZONE = ZoneId.of("Europe/Moscow");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> PROVIDERS = List.of("vk", "facebook", "odnoklassniki", "google");

    static final class User {
        int id;
        String email;
        String password;            // null for an account made by a social sign-in
        String firstName = "";
        String lastName = "";
        String gender;
        String bdate;               // dd.MM.yyyy
        String description = "";
        String photoUrl = "";       // "/files/..." for an uploaded avatar
        String country = "US";
        String createdAt;
        final Map<String, String> socialIds = new LinkedHashMap<>();     // provider -> social account id
        final List<String[]> links = new ArrayList<>();                 // {provider, link}
        final Map<String, Integer> notifySettings = new LinkedHashMap<>();
        final LinkedHashSet<Integer> products = new LinkedHashSet<>();  // every product the user keeps
        final Set<String> promoCodes = new LinkedHashSet<>();
    }

    static final class Shop {
        int id;
        String host;
    }

    static final class PricePoint {
        String date;
        double price;
    }

    static final class Product {
        int id;
        String title;
        String description = "";
        String link;
        String img;                 // null: a placeholder picture is served
        Double price;               // null: no price known
        boolean notify;             // the owner's notifications on the product
        String currency = "USD";
        int shopId;
        String createdAt;
        String updatedAt;
        final List<PricePoint> prices = new ArrayList<>();
    }

    static final class Like {
        int id, userId;
        String createdAt;
    }

    static final class Collection {
        int id;
        int userId;
        String name;
        String description = "";
        boolean locked = true;
        String createdAt;
        String updatedAt;
        String openedAt;
        final List<Integer> products = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
    }

    /** A comment on a collection, or a reply to one (parentId set); both share one id sequence. */
    static final class Comment {
        int id;
        int collectionId;
        Integer parentId;
        int userId;
        Integer recipientId;
        String text;
        boolean updated;
        String createdAt;
        final List<Like> likes = new ArrayList<>();
    }

    static final class Follow {
        int id, userId, authorId;   // userId follows authorId
        String createdAt;
    }

    static final class Notification {
        int id;
        int userId;
        String title, body, url, tag, img, date;
        boolean read;
    }

    static final class Ticket {
        int id;
        Integer userId;
        String email, subject, message, createdAt;
        final List<String> attachments = new ArrayList<>();
    }

    /** A social account waiting to be joined to a user after a password or e-mail confirmation. */
    static final class Confirmation {
        String token, email, provider, socialId;
        Integer userId;
    }

    static final class StoredFile {
        String type;
        byte[] bytes;
    }

    /** Who is looking (may be null) and the address the app reached us by, for absolute URLs. */
    static final class View {
        final User viewer;
        final String base;

        View(User viewer, String base) {
            this.viewer = viewer;
            this.base = base;
        }
    }

    /** Engineering works: the user-info answer tells the app so while this is on. */
    volatile boolean maintenance;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Collection> collections = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Ticket> tickets = new ArrayList<>();
    final Map<String, Confirmation> confirmations = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Integer> recoveryRequests = new HashMap<>();
    final Map<String, Integer> pendingSocial = new HashMap<>();      // "provider:socialId" -> user asked to confirm
    final Map<String, String[]> okAccounts = new HashMap<>();        // OK API access token -> {uid, email}

    private final Map<String, Integer> counters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        counters.put("shop", 500);   // shop ids never meet product ids (get_offer takes either)
    }

    int nextId(String kind) {
        int id = counters.getOrDefault(kind, 0) + 1;
        counters.put(kind, id);
        return id;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    static String now() {
        return ZonedDateTime.now(ZONE).format(TIME);
    }

    static String daysAgo(int days) {
        return ZonedDateTime.now(ZONE).minusDays(days).format(TIME);
    }

    // ---- look-ups ----

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    User userBySocial(String provider, String socialId) {
        for (User u : users.values()) if (socialId.equals(u.socialIds.get(provider))) return u;
        return null;
    }

    Shop shopForHost(String host) {
        String h = host.toLowerCase().startsWith("www.") ? host.substring(4).toLowerCase() : host.toLowerCase();
        for (Shop s : shops.values()) if (s.host.equals(h)) return s;
        Shop s = new Shop();
        s.id = nextId("shop");
        s.host = h;
        shops.put(s.id, s);
        return s;
    }

    Product productByLink(String link) {
        for (Product p : products.values()) if (p.link.equals(link)) return p;
        return null;
    }

    /** A collection the viewer may see: an open one, or one of their own. */
    boolean visible(Collection c, User viewer) {
        return !c.locked || (viewer != null && viewer.id == c.userId);
    }

    boolean follows(int userId, int authorId) {
        for (Follow f : follows) if (f.userId == userId && f.authorId == authorId) return true;
        return false;
    }

    int subscribersOf(int userId) {
        int n = 0;
        for (Follow f : follows) if (f.authorId == userId) n++;
        return n;
    }

    int subscriptionsOf(int userId) {
        int n = 0;
        for (Follow f : follows) if (f.userId == userId) n++;
        return n;
    }

    List<Comment> repliesOf(int commentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.parentId != null && c.parentId == commentId) out.add(c);
        return out;
    }

    List<Comment> topComments(int collectionId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.collectionId == collectionId && c.parentId == null) out.add(c);
        return out;
    }

    /** The user's products that sit in none of the user's collections. */
    List<Product> looseProducts(User u) {
        Set<Integer> inCollections = new LinkedHashSet<>();
        for (Collection c : collections.values()) if (c.userId == u.id) inCollections.addAll(c.products);
        List<Product> out = new ArrayList<>();
        for (int id : u.products) if (!inCollections.contains(id) && products.containsKey(id)) out.add(products.get(id));
        return out;
    }

    // ---- changes ----

    String openSession(User u) {
        String token = newToken();
        sessions.put(token, u.id);
        return token;
    }

    User newUser(String email, String password) {
        User u = new User();
        u.id = nextId("user");
        u.email = email.trim();
        u.password = password;
        u.createdAt = now();
        u.notifySettings.put("need_sys_email_notif", 1);
        u.notifySettings.put("need_sys_push_notif", 1);
        u.notifySettings.put("need_info_email_notif", 1);
        u.notifySettings.put("need_info_push_notif", 1);
        users.put(u.id, u);
        return u;
    }

    /** Records a price point whenever a product gets a price that differs from its last one. */
    void setPrice(Product p, Double price, String date) {
        p.price = price;
        if (price == null) return;
        if (!p.prices.isEmpty() && p.prices.get(p.prices.size() - 1).price == price) return;
        PricePoint pt = new PricePoint();
        pt.date = date;
        pt.price = price;
        p.prices.add(pt);
    }

    Like addLike(List<Like> likes, User u) {
        for (Like l : likes) if (l.userId == u.id) return l;
        Like l = new Like();
        l.id = nextId("like");
        l.userId = u.id;
        l.createdAt = now();
        likes.add(l);
        return l;
    }

    void notify(int userId, User actor, String title, String body, String url, String tag) {
        if (actor != null && actor.id == userId) return;
        Notification n = new Notification();
        n.id = nextId("notify");
        n.userId = userId;
        n.title = title;
        n.body = body;
        n.url = url;
        n.tag = tag;
        n.img = actor == null ? "" : actor.photoUrl;
        n.date = now();
        notifications.add(n);
    }

    static String collectionUrl(int id) {
        return "https://app.example/collection/" + id;
    }

    static String displayName(User u) {
        String name = (u.firstName + " " + u.lastName).trim();
        return name.isEmpty() ? u.email : name;
    }

    // ---- JSON views ----

    static String abs(String url, View v) {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("/") ? v.base + url : url;
    }

    static JsonObject createdAt(String time) {
        return obj("date", time + ".000000", "timezone", ZONE.getId(), "timezone_type", 3);
    }

    /** The short user of likes and comments; is_subscribed (the viewer follows them) as a boolean. */
    JsonObject smallUser(User u, View v) {
        return obj("id", u.id, "user_name", displayName(u), "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "photo_url", abs(u.photoUrl, v), "is_subscribed", v.viewer != null && follows(v.viewer.id, u.id));
    }

    /** The user of subscriber lists (SubscriptionUser / Author): is_subscribed as 0 or 1. */
    JsonObject listUser(User u, View v) {
        JsonObject o = smallUser(u, v);
        o.addProperty("is_subscribed", v.viewer != null && follows(v.viewer.id, u.id) ? 1 : 0);
        return o;
    }

    String socialLink(User u, String provider) {
        for (String[] l : u.links) if (l[0].equals(provider)) return l[1];
        return "";
    }

    JsonArray links(User u) {
        JsonArray a = new JsonArray();
        for (String[] l : u.links) a.add(obj("user_id", u.id, "provider", l[0], "social_link", l[1]));
        return a;
    }

    /** collections.UserProfile (also the user of the feed, my collections and user collections). */
    JsonObject profile(User u, View v) {
        int count = 0;
        for (Collection c : collections.values()) if (c.userId == u.id && visible(c, v.viewer)) count++;
        JsonObject o = obj("id", u.id, "user_name", displayName(u), "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "photo_url", abs(u.photoUrl, v), "description", u.description,
                "sa_collections_count", count, "collection_subscribers_count", subscribersOf(u.id),
                "collection_subscriptions_count", subscriptionsOf(u.id), "ali_user_social_info", links(u),
                "is_subscribed", v.viewer != null && follows(v.viewer.id, u.id));
        for (String p : PROVIDERS) o.addProperty(p, socialLink(u, p));
        return o;
    }

    /** One product the way FeedItem, MyProductDataItem and UserProductData read it. */
    JsonObject product(Product p, Integer collectionId, View v) {
        Shop shop = shops.get(p.shopId);
        String img = p.img != null ? abs(p.img, v) : v.base + "/files/product-" + p.id + ".png";
        JsonObject o = obj("id", p.id, "title", p.title, "description", p.description, "link", p.link, "aff_link", p.link,
                "img", img, "images", img, "price", p.price, "currency", p.currency, "shop_id", p.shopId,
                "parser_shop_id", p.shopId, "offer_name", shop == null ? "" : shop.host, "country", "US",
                "img_is_cropped", 0, "parse_enable", 1, "bad_link", 0, "link_hash", Integer.toHexString(p.link.hashCode()),
                "created_at", p.createdAt, "updated_at", p.updatedAt, "is_enabled", p.notify);
        if (collectionId != null) o.add("pivot", obj("collection_id", collectionId, "sa_items_id", p.id));
        return o;
    }

    JsonObject like(Like l, View v) {
        User u = users.get(l.userId);
        return obj("id", l.id, "user_id", l.userId, "created_at", l.createdAt, "user", u == null ? null : smallUser(u, v));
    }

    JsonArray likes(List<Like> likes, View v) {
        JsonArray a = new JsonArray();
        for (int i = likes.size() - 1; i >= 0; i--) a.add(like(likes.get(i), v));   // newest first
        return a;
    }

    /** {id} of the viewer's like (FeedItemId / AuthUserLike), or null. */
    static JsonElement ownLike(List<Like> likes, View v) {
        if (v.viewer != null) for (Like l : likes) if (l.userId == v.viewer.id) return obj("id", l.id, "user_id", l.userId);
        return JsonNull.INSTANCE;
    }

    /** A comment (CommentDataItem) or a reply (AnswerDataItem): the same shape. */
    JsonObject comment(Comment c, View v) {
        User u = users.get(c.userId);
        User r = c.recipientId == null ? null : users.get(c.recipientId);
        JsonObject o = obj("id", c.id, "collection_id", c.collectionId, "text", c.text, "is_updated", c.updated,
                "created_at", createdAt(c.createdAt), "likes_count", c.likes.size(),
                "answers_count", c.parentId == null ? repliesOf(c.id).size() : 0, "auth_user_like", ownLike(c.likes, v),
                "user", u == null ? null : smallUser(u, v), "likes", likes(c.likes, v));
        if (c.parentId != null) o.addProperty("comment_id", c.parentId);
        if (r != null) o.add("recipient", obj("id", r.id, "user_name", displayName(r)));
        return o;
    }

    /** One collection the way FeedDataItem, MyCollectionDataItem and UserCollectionData read it. */
    JsonObject collection(Collection c, View v, boolean withUser) {
        JsonArray items = new JsonArray();
        for (int id : c.products) if (products.containsKey(id)) items.add(product(products.get(id), c.id, v));
        List<Comment> top = topComments(c.id);
        JsonArray previews = new JsonArray();
        for (int i = Math.max(0, top.size() - 2); i < top.size(); i++) previews.add(comment(top.get(i), v));
        User owner = users.get(c.userId);
        JsonObject o = obj("id", c.id, "user_id", c.userId, "name", c.name, "description", c.description,
                "is_locked", c.locked ? 1 : 0, "country", owner == null ? "US" : owner.country,
                "created_at", c.createdAt, "create", c.createdAt, "updated_at", c.updatedAt, "opened_at", c.openedAt,
                "items_count", items.size(), "items", items, "likes", likes(c.likes, v), "likes_count", c.likes.size(),
                "auth_user_like", ownLike(c.likes, v), "comments_count", top.size(), "comments", previews);
        if (withUser && owner != null) o.add("user", profile(owner, v));
        return o;
    }

    JsonObject notification(Notification n, View v) {
        return obj("id", String.valueOf(n.id), "url", n.url, "title", n.title, "body", n.body, "date", n.date,
                "tag", n.tag, "img", abs(n.img, v), "color", "#FFFFFF", "shadow_color", "#33000000", "read", n.read ? 1 : 0);
    }

    /**
     * A page of a list in the paginator shape the app reads (FeedResponse, MyCollectionsResponse,
     * CollectionsResponse ...). url is the endpoint's own address, without the query.
     */
    static JsonObject page(List<JsonElement> all, int page, int perPage, String url) {
        int from = (page - 1) * perPage;
        int to = Math.min(all.size(), from + perPage);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(all.get(i));
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        return obj("current_page", page, "data", data, "first_page_url", url + "?page=1",
                "from", data.size() > 0 ? from + 1 : null, "to", data.size() > 0 ? to : null,
                "last_page", last, "last_page_url", url + "?page=" + last,
                "next_page_url", page < last ? url + "?page=" + (page + 1) : null,
                "prev_page_url", page > 1 ? url + "?page=" + (page - 1) : null,
                "path", url, "per_page", perPage, "total", all.size());
    }
}
