/*
 * A process-wide holder for the authorization flag, activation time and access token, created
 * eagerly and reached through getInstance(). Each field is volatile, so a write on one thread is
 * seen by readers on others. The fields are still not updated together as one unit.
 */
package nq.com.ahlibrary.utils

/**
 * 授权状态：只由授权服务器的应答设置（AhUtil.onAuthResult 等），默认未授权
 */
class AuthManager private constructor() {

    // JvmName: Java 调用 isbAuthStatus()/setbAuthStatus(boolean)
    @Volatile
    @get:JvmName("isbAuthStatus")
    @set:JvmName("setbAuthStatus")
    var isbAuthStatus: Boolean = false

    @Volatile
    var activeTime: String? = null

    @Volatile
    var accessToken: String? = null

    companion object {
        private val instance = AuthManager()

        @JvmStatic
        fun getInstance(): AuthManager = instance
    }
}
