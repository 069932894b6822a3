// Test-side launcher for the stand-in vendor servers (stubs/server/StubServer.java, an HTTP proxy on 127.0.0.1:18480).
package com.valtator.speakfreely.stub

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLEncoder

object StubServers {
    const val PORT = 18480
    private var started = false

    /** Starts the server as a child process (killed on JVM exit) unless the port already answers; waits until ready. */
    @Synchronized
    fun start() {
        if (started) return
        val dir = File(System.getProperty("stub.dir") ?: "target/stub").absoluteFile
        var served = ping()
        if (served == null) {
            dir.mkdirs()
            val base = File(System.getProperty("basedir") ?: ".")
            val java = File(System.getProperty("java.home"), "bin/java").path
            val log = File(dir, "server.log")
            val p = ProcessBuilder(java, "stubs/server/StubServer.java", "$PORT", dir.path, "stubs/server/accounts.json")
                .directory(base).redirectErrorStream(true).redirectOutput(log).start()
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            val end = System.currentTimeMillis() + 120_000
            while (served == null) {
                check(p.isAlive && System.currentTimeMillis() < end) { "StubServer did not start: " + log.readText() }
                Thread.sleep(200)
                served = ping()
            }
        }
        // A server started by another build serves its own certificate: trust it here too.
        val trust = File(served, "truststore.p12").canonicalFile
        if (trust != File(dir, "truststore.p12").canonicalFile) trust.copyTo(File(dir, "truststore.p12"), true)
        started = true
    }

    /** Marks a Google Play purchase token paid, so google-pay-notify credits it once. */
    fun markPaid(token: String) {
        start()
        val r = call("POST", "/stub/paid?token=" + URLEncoder.encode(token, "UTF-8"))
        check(r?.startsWith("HTTP/1.1 200") == true) { "markPaid failed: $r" }
    }

    private fun ping(): String? =
        call("GET", "/stub/ping")?.takeIf { it.startsWith("HTTP/1.1 200") }?.substringAfter("\r\n\r\n")

    // Direct request on a plain socket (never through the proxy settings).
    private fun call(method: String, path: String): String? = try {
        Socket().use { s ->
            s.connect(InetSocketAddress("127.0.0.1", PORT), 1000)
            s.soTimeout = 10_000
            s.getOutputStream().write("$method $path HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 0\r\n\r\n".toByteArray())
            s.getInputStream().readBytes().toString(Charsets.UTF_8)
        }
    } catch (e: IOException) {
        null
    }
}
