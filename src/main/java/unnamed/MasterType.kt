package unnamed

/** Which side drives the effects when a companion player shares them: this app, or the player. */
enum class MasterType {
    APP,
    PLAYER
}
