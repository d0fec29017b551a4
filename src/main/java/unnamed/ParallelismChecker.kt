package unnamed

object ParallelismChecker {
    fun check(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}
