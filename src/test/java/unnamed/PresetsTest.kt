/*
 * Checks that presets inserted through DefaultPresetRepository survive a new repository instance
 * and come back in one order, with EqPresetProvider giving the same id order. It also checks that
 * rename and delete report the number of rows they changed.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PresetsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Band indexes follow argument order from 0, so preset("Rock", 4, 2, 0, 2, 4) sets band 0 to
     * 4, band 1 to 2 and band 4 to 4.
     */
    private fun preset(name: String, vararg levels: Int) =
        PresetItem().apply { setName(name); levels.forEachIndexed { band, level -> setBandLevel(band, level) } }

    @Test
    fun savedPresetsPersistAndServeScreenAndServiceInOneOrder() {
        val screen = DefaultPresetRepository(context)
        val rock = screen.insert(preset("Rock", 4, 2, 0, 2, 4))
        val vocal = screen.insert(preset("Vocal", -2, 0, 3, 1, -1))

        val reloaded = DefaultPresetRepository(context).loadPresets()
        // Vocal was inserted after Rock, yet it is listed first.
        assertEquals(listOf("Vocal", "Rock"), reloaded.map { it.displayName() })
        assertEquals("[4, 2, 0, 2, 4]", reloaded[1].bandLevels().contentToString())
        assertEquals(reloaded.map { it.id }, EqPresetProvider(context).presets.map { it.id })

        // update and delete return affected row counts: 1 when the preset exists, and 0 when it is
        // already gone.
        assertEquals(1, screen.update(rock, "Loud"))
        assertEquals(1, screen.delete(vocal))
        assertEquals(0, screen.delete(vocal))
        assertEquals(listOf("Loud"), screen.presetList().map { it.presetName })
    }
}
