/*
 * Splits the Gson-read "notify" array by each entry's read flag. getUnreadIds returns the ids of
 * entries whose read is 0. getGroupedNotifications builds an unread group and then a read group,
 * labels each with a string resource, and leaves out any group that is empty. Both methods throw
 * NullPointerException when data is null, for instance when the response had no "notify" key.
 */
package com.prinotix.smartcart.data.features.notifList

import com.prinotix.smartcart.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationList {
    @Expose @SerializedName("notify")
    private var data: List<Notification>? = null

    fun getUnreadIds(): List<String> {
        val unreadIds = ArrayList<String>()
        val groups = ArrayList<NotificationGroup>()

        for (note in data!!) {
            if (note.read == 0) {
                // Throws NullPointerException for an unread entry that has no id.
                unreadIds.add(note.id!!)
            }
        }

        return unreadIds
    }

    fun getGroupedNotifications(): List<NotificationGroup> {
        val groups = ArrayList<NotificationGroup>()

        val unreadNotifications = ArrayList<Notification>()
        for (note in data!!) {
            if (note.read == 0) unreadNotifications.add(note)
        }
        // With read values 0, 1, 1 the result is two groups: first the unread group holding one
        // entry, then the read group holding two. When every entry is read, only the read group is
        // returned.
        if (unreadNotifications.size > 0) groups.add(NotificationGroup(R.string.notifications_list_label_1, unreadNotifications))

        val readNotifications = ArrayList<Notification>()
        for (note in data!!) {
            // Only read values 0 and 1 are grouped, so an entry with any other value appears in
            // neither group.
            if (note.read == 1) readNotifications.add(note)
        }
        if (readNotifications.size > 0) groups.add(NotificationGroup(R.string.notifications_list_label_2, readNotifications))

        return groups
    }

    inner class Notification {
        @field:Expose @field:SerializedName("id")
        var id: String? = null
            private set
        @field:Expose @field:SerializedName("url")
        private var url: String? = null
        @field:Expose @field:SerializedName("title")
        var title: String? = null
            private set
        @field:Expose @field:SerializedName("body")
        var body: String? = null
            private set
        @Expose @SerializedName("date")
        var date: String? = null
            private set
        @field:Expose @field:SerializedName("tag")
        private var tag: String? = null
        @field:Expose @field:SerializedName("img")
        var img: String? = null
            private set
        @field:Expose @field:SerializedName("color")
        private var color: String? = null
        @field:Expose @field:SerializedName("shadow_color")
        private var shadow_color: String? = null
        @field:Expose @field:SerializedName("read")
        var read = 0
            private set

    }
}
