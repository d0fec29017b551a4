// Stand-in for the cross-promotion library's gift list (promoted apps; can't be had here).
package unnamed

interface GiftListListener {
    fun onGiftListLoaded(inputPaths: ArrayList<GiftItem>): Boolean
}

/** One promoted app of the gift list. */
class GiftItem
