package unnamed

/** The preset list the service steps through and matches the current bands against. */
interface PresetProvider {
    val presets: List<PresetItem>
}

/** The screen's presets: the same list as PresetProvider, plus saving, renaming and deleting. */
interface PresetRepository : PresetProvider {
    fun loadPresets(): MutableList<PresetItem>

    fun presetList(): MutableList<PresetItem> = loadPresets()

    override val presets: List<PresetItem>
        get() = loadPresets()

    /** Returns the new preset's id, or a value below 1 when it was not saved. */
    fun insert(preset: PresetItem): Int

    /** Renames a saved preset; returns the number of presets changed. */
    fun update(id: Int, name: String?): Int

    /** Returns the number of presets deleted. */
    fun delete(id: Int): Int
}
