/*
 * Base activity that takes its view binding and ViewModel classes from its generic type arguments
 * by reflection. onCreate sets the layout from getLayoutId() and binds the layout's root with the
 * binding class's static bind(View). It then gets the ViewModel for the first type argument and
 * calls initView before initData. The top-level helpers are shared with BaseFragment. EventBus
 * registration happens on request and is undone in onDestroy.
 */
package com.valtator.nqcore.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.valtator.nqcore.bean.EventBusCarrier
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

/** Type argument [index] that a subclass of [base] gives it. */
internal fun typeArgument(obj: Any, base: Class<*>, index: Int): Class<*> {
    var c: Class<*> = obj.javaClass
    // Climbs from the runtime class to the direct subclass of base, whose generic superclass holds
    // the concrete type arguments; a type variable there fails the cast.
    while (c.superclass != base) c = c.superclass
    return (c.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>
}

/** Binds [root] with the static bind(View) of the binding class. */
@Suppress("UNCHECKED_CAST")
internal fun <VB> bindView(obj: Any, base: Class<*>, root: View): VB =
    typeArgument(obj, base, 1).getMethod("bind", View::class.java).invoke(null, root) as VB

/** Registers (true) or unregisters (false) [subscriber]'s onEvent with EventBus. */
internal fun registerEvents(subscriber: Any, reg: Boolean) {
    val bus = EventBus.getDefault()
    // isRegistered is checked first because EventBus throws when the same subscriber is registered
    // twice.
    if (reg && !bus.isRegistered(subscriber)) bus.register(subscriber)
    if (!reg && bus.isRegistered(subscriber)) bus.unregister(subscriber)
}

/** Activity base: layout from getLayoutId(), view binding and view model from the type arguments. */
abstract class BaseActivity<VM : ViewModel, VB : ViewBinding> : AppCompatActivity() {
    lateinit var mViewBinding: VB
    var mViewModel: VM? = null

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // After setContentView the layout's root is the content frame's first child; the binding
        // class must match getLayoutId(), or bind throws on a missing view.
        mViewBinding = bindView(this, BaseActivity::class.java, findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        // Scoped to this activity, so the same instance survives configuration changes.
        mViewModel = ViewModelProvider(this).get(typeArgument(this, BaseActivity::class.java, 0) as Class<VM>)
        initView(savedInstanceState)
        initData()
    }

    fun getInstance(): BaseActivity<VM, VB> = this

    /** Registers (true) or unregisters (false) this activity's onEvent with EventBus. */
    fun setRegEvent(reg: Boolean) = registerEvents(this, reg)

    fun setScreenOn(on: Boolean) {
        if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun startActivity(clz: Class<*>) = startActivity(clz, null)

    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, clz)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: EventBusCarrier?) {
    }

    override fun onDestroy() {
        setRegEvent(false)
        super.onDestroy()
    }
}
