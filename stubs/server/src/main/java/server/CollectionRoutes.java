// Stand-in for the app's server, which cannot be had here: collections and the products in them,
// the feed of open collections, search, likes, comments and replies, and follows (the
// /apimob/v1/ prefix, MegabonusNewApi). Deleting answers 204 with no body, as the app expects.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.StandInServer.ApiError;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import static server.StandInServer.obj;
import static server.StandInServer.ok;

final class CollectionRoutes {

    static final int FEED_PAGE = 20;
    static final int SEARCH_COLLECTIONS_PAGE = 15;
    static final int SEARCH_PRODUCTS_PAGE = 30;
    static final int COMMENTS_PAGE = 10;

    private final Store store;

    CollectionRoutes(Store store) {
        this.store = store;
    }

    JsonElement handle(Req r) {
        if (r.path.startsWith("collections/saCollections/")) {
            return rest(r, r.path.substring("collections/saCollections/".length()).split("/"));
        }
        switch (r.path) {
            case "get_all_collections": return feed(r);
            case "get_my_collections": return myCollections(r);
            case "get_user_collections": return userCollections(r);
            case "update_or_create_collection": return saveCollection(r);
            case "delete_collection": return deleteCollection(r);
            case "put_or_delete_collection": return moveProduct(r);
            case "delete_items_without_collections": return deleteProduct(r);
            case "search_collections": return search(r);
            case "get_subscribe_info": return subscribeInfo(r);
            case "follow_or_unfollow": return follow(r);
            default: return null;
        }
    }

    // ---- helpers ----

    /** The signed-in user, or null for a guest; a token that names no session (it ended) is refused. */
    private Store.User viewer(Req r) {
        Store.User u = store.userByToken(r.token());
        if (u == null && r.token() != null) throw ApiError.forbidden();
        return u;
    }

    private Store.User need(Req r) {
        Store.User u = viewer(r);
        if (u == null) {
            // CreateCollectionRequest carries the token in user_id
            String alt = r.str("user_id");
            u = alt == null ? null : store.userByToken(alt);
        }
        if (u == null) throw ApiError.forbidden();
        return u;
    }

    private static int perPage(Req r, int fallback) {
        Integer n = r.integer("amount", "per_page");
        return n == null || n <= 0 ? fallback : Math.min(n, 100);
    }

    private static Integer number(String s) {
        if (s == null) return null;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static ApiError bad(String message) {
        return ApiError.reason(400, message);
    }

    private Store.Collection visibleCollection(int id, Store.User viewer) {
        Store.Collection c = store.collections.get(id);
        if (c == null || !store.visible(c, viewer)) throw ApiError.notFound("collection");
        return c;
    }

    private Store.Collection ownCollection(Integer id, Store.User u) {
        Store.Collection c = id == null ? null : store.collections.get(id);
        if (c == null) throw ApiError.notFound("collection");
        if (c.userId != u.id) throw ApiError.forbidden();
        return c;
    }

    private List<Store.Collection> newestFirst(java.util.function.Predicate<Store.Collection> keep) {
        List<Store.Collection> out = new ArrayList<>();
        for (Store.Collection c : store.collections.values()) if (keep.test(c)) out.add(c);
        out.sort(Comparator.comparingInt((Store.Collection c) -> c.id).reversed());
        return out;
    }

    private List<JsonElement> render(List<Store.Collection> list, Store.View v, boolean withUser) {
        List<JsonElement> out = new ArrayList<>();
        for (Store.Collection c : list) out.add(store.collection(c, v, withUser));
        return out;
    }

    // ---- lists of collections ----

    /** FeedResponse: open collections that hold products, newest first, 20 a page (amount/per_page). */
    private JsonElement feed(Req r) {
        Store.View v = new Store.View(viewer(r), r.base);
        List<Store.Collection> open = newestFirst(c -> !c.locked && !c.products.isEmpty() && store.users.containsKey(c.userId));
        return Store.page(render(open, v, true), r.page(), perPage(r, FEED_PAGE), r.url());
    }

    /** MyCollectionsResponse: all the user's collections (open and closed), plus user [profile]. */
    private JsonElement myCollections(Req r) {
        Store.User u = need(r);
        Store.View v = new Store.View(u, r.base);
        JsonObject o = Store.page(render(newestFirst(c -> c.userId == u.id), v, false), r.page(), perPage(r, FEED_PAGE), r.url());
        JsonArray user = new JsonArray();
        user.add(store.profile(u, v));
        o.add("user", user);
        return o;
    }

    /** CollectionsResponse: the collections of user_id (or of collection_id's owner) that the viewer may see, user [profile], is_subscribed. */
    private JsonElement userCollections(Req r) {
        Store.User me = need(r);
        Integer id = number(r.str("user_id", "author_id"));
        // A shared link names only the collection: its owner is the author then.
        Integer cid = number(r.str("collection_id"));
        if (id == null && cid != null) id = visibleCollection(cid, me).userId;
        Store.User author = id == null ? me : store.users.get(id);
        if (author == null) throw ApiError.notFound("user");
        Store.View v = new Store.View(me, r.base);
        List<Store.Collection> list = newestFirst(c -> c.userId == author.id && store.visible(c, me));
        JsonObject o = Store.page(render(list, v, false), r.page(), perPage(r, FEED_PAGE), r.url());
        JsonArray user = new JsonArray();
        user.add(store.profile(author, v));
        o.add("user", user);
        o.addProperty("is_subscribed", store.follows(me.id, author.id));
        return o;
    }

    // ---- changing collections ----

    /** Product ids from any of the list names the app's callers use; unknown ids are dropped. */
    private List<Integer> productIds(Req r) {
        List<String> raw = r.list("products", "product_ids", "items_list", "itemsList", "item_ids", "items", "products_ids", "products_list");
        if (raw == null) return null;
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (String s : raw) {
            Integer id = number(s);
            if (id != null && store.products.containsKey(id)) ids.add(id);
        }
        return new ArrayList<>(ids);
    }

    /** Open or not, from is_public / status / is_open / local, or is_locked (the other way round). */
    private static Boolean openFlag(Req r) {
        Boolean open = r.bool("is_public", "isPublic", "status", "is_open", "public", "local");
        if (open == null) {
            Boolean locked = r.bool("is_locked");
            if (locked != null) open = !locked;
        }
        return open;
    }

    /** Creates a collection, or updates one when collection_id (or id) is sent. */
    private JsonElement saveCollection(Req r) {
        Store.User u = need(r);
        Integer id = r.integer("collection_id", "collectionId", "id");
        String name = r.str("name", "title");
        String description = r.str("description");
        Boolean open = openFlag(r);
        List<Integer> products = productIds(r);
        Store.Collection c;
        if (id == null || id <= 0) {
            if (name == null || name.isBlank()) throw bad("empty_name");
            c = new Store.Collection();
            c.id = store.nextId("collection");
            c.userId = u.id;
            c.createdAt = Store.now();
            c.locked = true;                                  // closed unless asked to be open
            store.collections.put(c.id, c);
        } else {
            c = ownCollection(id, u);
        }
        if (name != null && !name.isBlank()) c.name = name.trim().length() > 100 ? name.trim().substring(0, 100) : name.trim();
        if (description != null) c.description = description;
        if (open != null) {
            if (open && c.locked) c.openedAt = Store.now();
            c.locked = !open;
        }
        if (products != null) {
            c.products.clear();
            c.products.addAll(products);
            u.products.addAll(products);
        }
        c.updatedAt = Store.now();
        return ok("collection_id", c.id, "data", store.collection(c, new Store.View(u, r.base), false));
    }

    /** Deletes a collection and its comments; its products stay with the user. */
    private JsonElement deleteCollection(Req r) {
        Store.User u = need(r);
        Store.Collection c = ownCollection(r.integer("collection_id", "id"), u);
        store.collections.remove(c.id);
        store.comments.values().removeIf(m -> m.collectionId == c.id);
        return ok();
    }

    /**
     * flag "delete": takes the product out of from_collection_id (it stays among the user's
     * products, outside collections if in no other); "put"/"add": puts it into to_collection_id;
     * "move": both.
     */
    private JsonElement moveProduct(Req r) {
        Store.User u = need(r);
        Integer itemId = r.integer("item_id", "product_id", "sa_items_id");
        if (itemId == null || !store.products.containsKey(itemId)) throw ApiError.notFound("product");
        String flag = r.str("flag", "action");
        flag = flag == null ? "delete" : flag.trim().toLowerCase(Locale.ROOT);
        Integer fromId = r.integer("from_collection_id", "collection_id");
        Integer toId = r.integer("to_collection_id");
        if (flag.equals("delete") || flag.equals("move")) {
            Store.Collection from = ownCollection(fromId, u);
            if (!from.products.remove(itemId)) throw ApiError.notFound("product in collection");
            from.updatedAt = Store.now();
        }
        if (flag.equals("put") || flag.equals("add") || flag.equals("move")) {
            Store.Collection to = ownCollection(toId != null ? toId : fromId, u);
            if (!to.products.contains(itemId)) to.products.add(itemId);
            to.updatedAt = Store.now();
        } else if (!flag.equals("delete")) {
            throw bad("wrong_flag");
        }
        u.products.add(itemId);
        return ok();
    }

    /** Removes a product from the user's products (and from the user's collections). */
    private JsonElement deleteProduct(Req r) {
        Store.User u = need(r);
        Integer itemId = r.integer("item_id", "product_id", "sa_items_id", "id");
        if (itemId == null || !u.products.remove(itemId)) throw ApiError.notFound("product");
        for (Store.Collection c : store.collections.values()) if (c.userId == u.id) c.products.remove(itemId);
        return ok();
    }

    // ---- search ----

    private static boolean matches(String text, String[] words) {
        String t = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (String w : words) if (!t.contains(w)) return false;
        return true;
    }

    /**
     * SearchResponse: collections_result {collections, cursor} (15 a page) and items_result
     * {items, cursor} (30 a page) over collection and product names, with count_results. page
     * picks the page of both lists; cursor is the page number while the page holds anything, null
     * after the last one.
     */
    private JsonElement search(Req r) {
        Store.User me = viewer(r);
        Store.View v = new Store.View(me, r.base);
        String query = r.str("query", "search", "q", "search_phrase");
        String[] words = query == null || query.isBlank() ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        int page = r.page();
        List<Store.Collection> collections = new ArrayList<>();
        LinkedHashSet<Integer> productIds = new LinkedHashSet<>();
        if (words.length > 0) {
            for (Store.Collection c : newestFirst(c -> store.visible(c, me) && store.users.containsKey(c.userId))) {
                if (matches(c.name, words)) collections.add(c);
                for (int id : c.products) if (matches(store.products.get(id).title, words)) productIds.add(id);
            }
            if (me != null) for (int id : me.products) if (store.products.containsKey(id) && matches(store.products.get(id).title, words)) productIds.add(id);
        }
        JsonArray found = new JsonArray();
        int from = (page - 1) * SEARCH_COLLECTIONS_PAGE;
        for (int i = from; i < Math.min(collections.size(), from + SEARCH_COLLECTIONS_PAGE); i++) {
            Store.Collection c = collections.get(i);
            JsonObject o = store.collection(c, v, true);
            JsonArray images = new JsonArray();
            JsonArray items = o.getAsJsonArray("items");
            for (int k = 0; k < Math.min(4, items.size()); k++) images.add(obj("url", items.get(k).getAsJsonObject().get("img")));
            o.addProperty("title", c.name);
            o.add("images", images);
            o.add("products", items);
            found.add(o);
        }
        JsonArray items = new JsonArray();
        List<Integer> ids = new ArrayList<>(productIds);
        int pFrom = (page - 1) * SEARCH_PRODUCTS_PAGE;
        for (int i = pFrom; i < Math.min(ids.size(), pFrom + SEARCH_PRODUCTS_PAGE); i++) {
            items.add(store.product(store.products.get(ids.get(i)), null, v));
        }
        String cursor = String.valueOf(page);
        return obj("collections_result", obj("collections", found, "cursor", found.size() > 0 ? cursor : null, "total", collections.size()),
                "items_result", obj("items", items, "cursor", items.size() > 0 ? cursor : null, "total", ids.size()),
                "count_results", collections.size() + ids.size());
    }

    // ---- follows ----

    /** SubscribeResponse for user_id (default: the caller): subscribers_list and subscriptions_list. */
    private JsonElement subscribeInfo(Req r) {
        Store.User me = need(r);
        Integer id = number(r.str("user_id", "author_id"));
        Store.User target = id == null ? me : store.users.get(id);
        if (target == null) throw ApiError.notFound("user");
        Store.View v = new Store.View(me, r.base);
        JsonArray subscribers = new JsonArray();
        JsonArray subscriptions = new JsonArray();
        for (int i = store.follows.size() - 1; i >= 0; i--) {
            Store.Follow f = store.follows.get(i);
            if (f.authorId != target.id && f.userId != target.id) continue;
            JsonObject o = obj("id", f.id, "user_id", f.userId, "author_id", f.authorId, "is_active", 1,
                    "created_at", f.createdAt, "updated_at", f.createdAt);
            if (f.authorId == target.id && store.users.containsKey(f.userId)) {
                subscribers.add(withKey(o.deepCopy(), "user", store.listUser(store.users.get(f.userId), v)));
            }
            if (f.userId == target.id && store.users.containsKey(f.authorId)) {
                subscriptions.add(withKey(o.deepCopy(), "author", store.listUser(store.users.get(f.authorId), v)));
            }
        }
        return obj("subscribers_list", subscribers, "subscriptions_list", subscriptions);
    }

    private static JsonObject withKey(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    /** Follows or unfollows user_id (flag "follow"/"unfollow", or true/false; none: toggles). */
    private JsonElement follow(Req r) {
        Store.User me = need(r);
        Integer id = number(r.str("author_id", "other_user_id"));
        if (id == null) id = number(r.str("user_id"));
        Store.User author = id == null ? null : store.users.get(id);
        if (author == null) throw ApiError.notFound("user");
        if (author.id == me.id) throw bad("cannot_follow_yourself");
        String flag = r.str("flag", "action", "status");
        boolean following = store.follows(me.id, author.id);
        boolean want;
        if (flag == null) want = !following;
        else {
            String f = flag.trim().toLowerCase(Locale.ROOT);
            want = f.equals("follow") || f.equals("subscribe") || f.equals("true") || f.equals("1");
        }
        if (want && !following) {
            Store.Follow f = new Store.Follow();
            f.id = store.nextId("follow");
            f.userId = me.id;
            f.authorId = author.id;
            f.createdAt = Store.now();
            store.follows.add(f);
            store.notify(author.id, me, "New subscriber", Store.displayName(me) + " follows you",
                    "https://shop.example/author/" + me.id, "follow");
        } else if (!want) {
            store.follows.removeIf(f -> f.userId == me.id && f.authorId == author.id);
        }
        return ok("is_subscribed", want, "collection_subscribers_count", store.subscribersOf(author.id));
    }

    // ---- likes, comments, replies: collections/saCollections/{c}/... ----

    private JsonElement rest(Req r, String[] s) {
        Integer cid = number(s[0]);
        if (cid == null) return null;
        String m = r.method;
        int n = s.length;
        if (n == 2 && s[1].equals("likes")) {
            return m.equals("GET") ? likeList(r, visibleCollection(cid, viewer(r)).likes) : likeCollection(r, cid);
        }
        if (n == 3 && s[1].equals("likes") && m.equals("DELETE")) {
            Store.User u = need(r);
            return unlike(visibleCollection(cid, u).likes, number(s[2]), u);
        }
        if (n < 2 || !s[1].equals("comments")) return null;
        if (n == 2) return m.equals("GET") ? comments(r, cid) : postComment(r, cid, null);
        Integer mid = number(s[2]);
        if (mid == null) return null;
        if (n == 3) {
            if (m.equals("PUT")) return editComment(r, cid, mid);
            if (m.equals("DELETE")) return deleteComment(r, cid, mid);
            return null;
        }
        if (s[3].equals("likes")) {
            if (n == 4) return m.equals("GET") ? likeList(r, comment(cid, mid, viewer(r)).likes) : likeComment(r, cid, mid);
            if (n == 5 && m.equals("DELETE")) {
                Store.User u = need(r);
                return unlike(comment(cid, mid, u).likes, number(s[4]), u);
            }
            return null;
        }
        if (!s[3].equals("answers")) return null;
        if (n == 4) return m.equals("GET") ? answers(r, cid, mid) : postComment(r, cid, mid);
        Integer aid = number(s[4]);
        if (aid == null) return null;
        if (n == 5) {
            if (m.equals("PUT")) return editComment(r, cid, aid);
            if (m.equals("DELETE")) return deleteComment(r, cid, aid);
            if (m.equals("POST")) return likeComment(r, cid, aid);       // createAnswerLike has no /likes
            return null;
        }
        if (s[5].equals("likes")) {
            if (n == 6) return m.equals("GET") ? likeList(r, comment(cid, aid, viewer(r)).likes) : likeComment(r, cid, aid);
            if (n == 7 && m.equals("DELETE")) {
                Store.User u = need(r);
                return unlike(comment(cid, aid, u).likes, number(s[6]), u);
            }
        }
        return null;
    }

    /** A comment or reply of collection cid (a reply id is taken wherever a comment id is). */
    private Store.Comment comment(int cid, int id, Store.User viewer) {
        visibleCollection(cid, viewer);
        Store.Comment c = store.comments.get(id);
        if (c == null || c.collectionId != cid) throw ApiError.notFound("comment");
        return c;
    }

    /** LikesResponse: data, newest first. */
    private JsonElement likeList(Req r, List<Store.Like> likes) {
        return obj("data", store.likes(likes, new Store.View(viewer(r), r.base)));
    }

    /** LikeResponse: data = the like (liking twice gives the same like). */
    private JsonObject likeAnswer(Store.Like l, Req r, Store.User u) {
        return obj("data", store.like(l, new Store.View(u, r.base)));
    }

    private JsonElement likeCollection(Req r, int cid) {
        Store.User u = need(r);
        Store.Collection c = visibleCollection(cid, u);
        boolean had = Store.ownLike(c.likes, new Store.View(u, r.base)).isJsonObject();
        Store.Like l = store.addLike(c.likes, u);
        if (!had) {
            store.notify(c.userId, u, "New like", Store.displayName(u) + " liked your collection \u201c" + c.name + "\u201d",
                    Store.collectionUrl(c.id), "like");
        }
        return likeAnswer(l, r, u);
    }

    private JsonElement likeComment(Req r, int cid, int mid) {
        Store.User u = need(r);
        Store.Comment m = comment(cid, mid, u);
        boolean had = Store.ownLike(m.likes, new Store.View(u, r.base)).isJsonObject();
        Store.Like l = store.addLike(m.likes, u);
        if (!had) {
            store.notify(m.userId, u, "New like", Store.displayName(u) + " liked your " + (m.parentId == null ? "comment" : "reply"),
                    Store.collectionUrl(cid), "like");
        }
        return likeAnswer(l, r, u);
    }

    private JsonElement unlike(List<Store.Like> likes, Integer likeId, Store.User u) {
        for (Store.Like l : likes) {
            if (likeId != null && l.id == likeId) {
                if (l.userId != u.id) throw ApiError.forbidden();
                likes.remove(l);
                return StandInServer.NO_CONTENT;
            }
        }
        throw ApiError.notFound("like");
    }

    /** CommentListResponse: data (oldest first, 10 a page) plus paginator fields. */
    private JsonElement comments(Req r, int cid) {
        Store.User me = viewer(r);
        visibleCollection(cid, me);
        Store.View v = new Store.View(me, r.base);
        List<JsonElement> all = new ArrayList<>();
        for (Store.Comment c : store.topComments(cid)) all.add(store.comment(c, v));
        return Store.page(all, r.page(), COMMENTS_PAGE, r.url());
    }

    /** AnswerListResponse: the replies of a comment, oldest first, 10 a page. */
    private JsonElement answers(Req r, int cid, int mid) {
        Store.User me = viewer(r);
        Store.Comment parent = comment(cid, mid, me);
        if (parent.parentId != null) parent = store.comments.get(parent.parentId);
        Store.View v = new Store.View(me, r.base);
        List<JsonElement> all = new ArrayList<>();
        for (Store.Comment c : store.repliesOf(parent.id)) all.add(store.comment(c, v));
        return Store.page(all, r.page(), COMMENTS_PAGE, r.url());
    }

    private static String text(Req r) {
        String t = r.str("text", "body", "comment", "content", "message");
        if (t == null || t.isBlank()) throw bad("empty_text");
        t = t.trim();
        return t.length() > 2000 ? t.substring(0, 2000) : t;
    }

    /** A comment (parentId null) or a reply to comment parentId, with recipient_id; CommentResponse / AnswerResponse. */
    private JsonElement postComment(Req r, int cid, Integer parentId) {
        Store.User u = need(r);
        Store.Collection c = visibleCollection(cid, u);
        Store.Comment parent = null;
        if (parentId != null) {
            parent = comment(cid, parentId, u);
            if (parent.parentId != null) parent = store.comments.get(parent.parentId);   // a reply to a reply joins the thread
        }
        Store.Comment m = new Store.Comment();
        m.id = store.nextId("comment");
        m.collectionId = cid;
        m.parentId = parent == null ? null : parent.id;
        m.userId = u.id;
        m.text = text(r);
        m.createdAt = Store.now();
        Integer recipient = r.integer("recipient_id");
        if (parent != null) m.recipientId = recipient != null && store.users.containsKey(recipient) ? recipient : parent.userId;
        store.comments.put(m.id, m);
        c.updatedAt = Store.now();
        String who = Store.displayName(u);
        if (parent == null) {
            store.notify(c.userId, u, "New comment", who + " commented on \u201c" + c.name + "\u201d", Store.collectionUrl(cid), "comment");
        } else {
            store.notify(parent.userId, u, "New reply", who + " replied to your comment", Store.collectionUrl(cid), "answer");
            if (m.recipientId != null && m.recipientId != parent.userId) {
                store.notify(m.recipientId, u, "New reply", who + " replied to you", Store.collectionUrl(cid), "answer");
            }
        }
        return obj("data", store.comment(m, new Store.View(u, r.base)));
    }

    private JsonElement editComment(Req r, int cid, int id) {
        Store.User u = need(r);
        Store.Comment m = comment(cid, id, u);
        if (m.userId != u.id) throw ApiError.forbidden();
        m.text = text(r);
        m.updated = true;
        Integer recipient = r.integer("recipient_id");
        if (m.parentId != null && recipient != null && store.users.containsKey(recipient)) m.recipientId = recipient;
        return obj("data", store.comment(m, new Store.View(u, r.base)));
    }

    /** The author, or the collection's owner, may delete; a comment goes with its replies. */
    private JsonElement deleteComment(Req r, int cid, int id) {
        Store.User u = need(r);
        Store.Comment m = comment(cid, id, u);
        if (m.userId != u.id && store.collections.get(cid).userId != u.id) throw ApiError.forbidden();
        store.comments.remove(m.id);
        store.comments.values().removeIf(x -> x.parentId != null && x.parentId == m.id);
        return StandInServer.NO_CONTENT;
    }
}
