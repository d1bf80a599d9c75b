package notifycount

/**
 * count: the number of unread notifications.
 */
class NotifyCountResponse(val count: Int = 0)
