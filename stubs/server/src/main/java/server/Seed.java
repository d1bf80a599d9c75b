// Stand-in for the app's server, which cannot be had here: the little data it starts with, so
// that the feed, search and an author's page show something.
//
// Seed accounts (e-mail / password), fixed because tests sign in with them:
//   demo@example.com / secret1   "Demo User"   id 1  one open collection, one product outside collections,
//                                                     follows Anna, liked "Kitchen gadgets"
//   anna@example.com / secret2   "Anna Smith"  id 2  two open collections and one closed one
//   ben@example.com  / secret3   "Ben Jones"   id 3  one open collection; commented on "Kitchen gadgets"
// All three have a birthdate and gender; a new account has neither, so the app shows it the meet form.
// The OK API stand-in holds one Odnoklassniki account: access token "ok-token-olga", uid 571000000001,
// olga@example.com (no account here yet).
// Passwords are compared as the app sends them; Base64 of the plain password is accepted too.
package server;

/**
 * Builds the seed data in a Store through small helpers that set ids, times and cross links, and
 * sends notifications the way the live actions would. product() dates prices a week apart so the
 * last one is today and the product was created seven days per price earlier: prices 12.99, 24.99,
 * 19.50, 17.90 give a creation 28 days ago and prices at 21, 14, 7 and 0 days ago. collection()
 * adds each product id to both the collection and its owner, and leaves openedAt null when the
 * collection is locked. follow() and comment() always notify, and a reply notifies the parent
 * comment's author instead of the collection owner. The two collection likes are followed by their
 * own notify calls, but the like on Ben's question is not.
 */
final class Seed {

    private Seed() {
    }

    static void fill(Store s) {
        Store.User demo = user(s, "demo@example.com", "secret1", "Demo", "User", "US");
        Store.User anna = user(s, "anna@example.com", "secret2", "Anna", "Smith", "GB");
        Store.User ben = user(s, "ben@example.com", "secret3", "Ben", "Jones", "US");
        demo.gender = "male";
        demo.bdate = "14.03.1990";
        anna.gender = "female";
        anna.bdate = "02.07.1988";
        ben.gender = "male";
        ben.bdate = "21.11.1985";
        anna.description = "Cooking at home and running on weekends.";
        ben.description = "Working from home since forever.";
        anna.links.add(new String[]{"vk", "https://vk.example/anna.smith"});
        s.okAccounts.put("ok-token-olga", new String[]{"571000000001", "olga@example.com"});

        Store.Collection kitchen = collection(s, anna, "Kitchen gadgets", "Small tools that earn their drawer space.", false, 9,
                product(s, "https://cookware.example/item/garlic-press", "Garlic press", "Stainless steel, dishwasher safe.", 12.99, 24.99, 19.50, 17.90),
                product(s, "https://cookware.example/item/digital-kitchen-scale", "Digital kitchen scale", "Weighs up to 5 kg in 1 g steps.", 29.00, 25.50),
                product(s, "https://cookware.example/item/silicone-spatula-set", "Silicone spatula set", "Three sizes, heat resistant.", 15.00, 15.00, 11.99),
                product(s, "https://homestore.example/p/cast-iron-skillet", "Cast iron skillet", "26 cm, pre-seasoned.", 39.90, 44.00, 34.90));
        Store.Collection running = collection(s, anna, "Running gear", "What I actually use on long runs.", false, 6,
                product(s, "https://sportshop.example/run/trail-running-shoes", "Trail running shoes", "Grippy sole, light upper.", 119.00, 99.00),
                product(s, "https://sportshop.example/run/hydration-vest", "Hydration vest", "Two soft flasks included.", 79.50, 72.00, 69.90),
                product(s, "https://sportshop.example/run/running-socks", "Running socks", "Pack of three.", 18.00),
                product(s, "https://gadgets.example/watch/gps-sport-watch", "GPS sport watch", "Heart rate and maps.", 249.00, 229.00, 199.00));
        collection(s, anna, "Gift ideas", "Not ready to share yet.", true, 3,
                product(s, "https://homestore.example/p/scented-candle", "Scented candle", "Cedar and vanilla.", 14.50),
                product(s, "https://books.example/b/the-bread-book", "The bread book", "Hardcover baking guide.", 27.00, 22.00));
        Store.Collection office = collection(s, ben, "Home office", "A desk setup that keeps my back happy.", false, 5,
                product(s, "https://officeshop.example/chairs/ergonomic-chair", "Ergonomic chair", "Adjustable lumbar support.", 289.00, 259.00),
                product(s, "https://officeshop.example/desks/standing-desk", "Standing desk", "Electric, 120 x 60 cm.", 399.00, 379.00),
                product(s, "https://gadgets.example/audio/noise-cancelling-headphones", "Noise cancelling headphones", "Over-ear, 30 h battery.", 199.00, 179.00, 149.00),
                product(s, "https://gadgets.example/pc/mechanical-keyboard", "Mechanical keyboard", "Quiet brown switches.", 89.99),
                product(s, "https://homestore.example/p/desk-lamp", "Desk lamp", "Warm to cold light.", 34.00, 29.00));
        collection(s, demo, "My wishlist", "Things I keep an eye on.", false, 2,
                product(s, "https://gadgets.example/tablets/e-reader", "E-reader", "6 inch, front light.", 109.99, 99.99),
                product(s, "https://cookware.example/item/espresso-maker", "Espresso maker", "Stovetop, six cups.", 32.00, 28.00));
        Store.Product loose = product(s, "https://sportshop.example/run/reflective-jacket", "Reflective jacket", "For running after dark.", 64.00, 59.00);
        demo.products.add(loose.id);

        follow(s, demo, anna);
        follow(s, ben, anna);
        s.addLike(kitchen.likes, demo);
        s.notify(anna.id, demo, "New like", Store.displayName(demo) + " liked your collection \u201c" + kitchen.name + "\u201d",
                Store.collectionUrl(kitchen.id), "like");
        s.addLike(running.likes, ben);
        s.notify(anna.id, ben, "New like", Store.displayName(ben) + " liked your collection \u201c" + running.name + "\u201d",
                Store.collectionUrl(running.id), "like");
        Store.Comment question = comment(s, kitchen, ben, null, null, "Is the scale accurate enough for baking?");
        comment(s, kitchen, anna, question, ben, "Yes, I bake bread with it every week.");
        comment(s, office, demo, null, null, "Which keyboard switches would you pick for typing all day?");
        s.addLike(question.likes, anna);
    }

    private static Store.User user(Store s, String email, String password, String first, String last, String country) {
        Store.User u = s.newUser(email, password);
        u.firstName = first;
        u.lastName = last;
        u.country = country;
        u.createdAt = Store.daysAgo(30);
        return u;
    }

    /** A product with its past prices, the last one being its price today. */
    static Store.Product product(Store s, String link, String title, String description, double... prices) {
        Store.Product p = new Store.Product();
        p.id = s.nextId("product");
        p.link = link;
        p.title = title;
        p.description = description;
        p.shopId = s.shopForHost(java.net.URI.create(link).getHost()).id;
        p.createdAt = Store.daysAgo(7 * prices.length);
        for (int i = 0; i < prices.length; i++) s.setPrice(p, prices[i], Store.daysAgo(7 * (prices.length - 1 - i)));
        p.updatedAt = Store.now();
        s.products.put(p.id, p);
        return p;
    }

    private static Store.Collection collection(Store s, Store.User owner, String name, String description, boolean locked,
                                               int daysAgo, Store.Product... products) {
        Store.Collection c = new Store.Collection();
        c.id = s.nextId("collection");
        c.userId = owner.id;
        c.name = name;
        c.description = description;
        c.locked = locked;
        c.createdAt = Store.daysAgo(daysAgo);
        c.updatedAt = c.createdAt;
        c.openedAt = locked ? null : c.createdAt;
        for (Store.Product p : products) {
            c.products.add(p.id);
            owner.products.add(p.id);
        }
        s.collections.put(c.id, c);
        return c;
    }

    private static void follow(Store s, Store.User who, Store.User author) {
        Store.Follow f = new Store.Follow();
        f.id = s.nextId("follow");
        f.userId = who.id;
        f.authorId = author.id;
        f.createdAt = Store.daysAgo(4);
        s.follows.add(f);
        s.notify(author.id, who, "New subscriber", Store.displayName(who) + " follows you", "https://shop.example/author/" + who.id, "follow");
    }

    private static Store.Comment comment(Store s, Store.Collection c, Store.User author, Store.Comment parent,
                                         Store.User recipient, String text) {
        Store.Comment m = new Store.Comment();
        m.id = s.nextId("comment");
        m.collectionId = c.id;
        m.parentId = parent == null ? null : parent.id;
        m.userId = author.id;
        m.recipientId = recipient == null ? null : recipient.id;
        m.text = text;
        m.createdAt = Store.daysAgo(2);
        s.comments.put(m.id, m);
        if (parent == null) {
            s.notify(c.userId, author, "New comment", Store.displayName(author) + " commented on \u201c" + c.name + "\u201d",
                    Store.collectionUrl(c.id), "comment");
        } else {
            s.notify(parent.userId, author, "New reply", Store.displayName(author) + " replied to your comment",
                    Store.collectionUrl(c.id), "answer");
        }
        return m;
    }
}
