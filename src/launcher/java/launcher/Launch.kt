/*
 * Runs one Robolectric test through JUnit from a plain main method and exits with 0 only if it
 * passed. The test starts the app's launcher activity with the StubServer backend up, waits for
 * HomeAct, then prints the front activity and its visible text.
 */
package launcher

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/** Starts the app from its launcher activity under Robolectric and prints what the screen shows. */
object Launch {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(Run::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Run {
        @Test
        fun start() {
            AppHost.launch()
            println("Backend stand-in: ${AppHost.server.url()}")
            var shown = ""
            // Returns true once two polls in a row see the same activity name and text while
            // HomeAct is on top. `shown` keeps the previous poll's snapshot, and the wait gives up
            // after 15 s.
            AppHost.runUntil(15000) {
                val now = "${AppHost.top?.javaClass?.simpleName}: ${AppHost.screenText()}"
                (now == shown).also { shown = now } && AppHost.top?.javaClass?.simpleName == "HomeAct"
            }
            // `done` defaults to false, so this always runs the full 1.5 s and lets late replies
            // land.
            AppHost.runUntil(1500)
            println("Resumed activity: ${AppHost.top?.javaClass?.name}")
            AppHost.screenText().forEach { println("  $it") }
        }
    }
}
