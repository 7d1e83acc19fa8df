package com.seldara.yedw

import java.io.Closeable
import java.io.File

/** Runs stubs/server/StubServer.java (`java FILE 0 DATA_DIR`) on a free loopback port for the tests. */
class StubServerProcess(dataDir: File = File("stubs/server/data")) : Closeable {
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "stubs/server/StubServer.java", "0", dataDir.path
    ).redirectError(ProcessBuilder.Redirect.DISCARD).start()

    /** The server's address, e.g. http://127.0.0.1:40123 (the value of the `stub.server` setting). */
    val url: String = process.inputStream.bufferedReader().readLine()?.substringAfter(" on ")
        ?: error("StubServer did not start")

    init {
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    }

    override fun close() = process.destroy()

    companion object {
        /** One server on the bundled data, shared by the tests of a run. */
        val shared by lazy { StubServerProcess() }
    }
}
