/*
 * Fragment counterpart of BaseActivity, using the same reflection helpers. onCreateView inflates
 * getLayoutId() and binds it with the second type argument's bind(View). onViewCreated then gets
 * the ViewModel for the first type argument before calling initView and initData. EventBus
 * registration happens on request and is undone in onDestroy.
 */
package com.valtator.nqcore.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.valtator.nqcore.bean.EventBusCarrier
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Fragment base: layout from getLayoutId(), view binding and view model from the type arguments. */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : Fragment() {
    lateinit var mViewBinding: VB
    var mViewModel: VM? = null

    abstract fun getLayoutId(): Int
    abstract fun initView(state: Bundle?)
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(getLayoutId(), container, false)
        mViewBinding = bindView(this, BaseFragment::class.java, root)
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment itself, so the model is not shared with the host activity or
        // sibling fragments.
        mViewModel = ViewModelProvider(this).get(typeArgument(this, BaseFragment::class.java, 0) as Class<VM>)
        initView(savedInstanceState)
        initData()
    }

    /** Registers (true) or unregisters (false) this fragment's onEvent with EventBus. */
    fun setRegEvent(reg: Boolean) = registerEvents(this, reg)

    fun startActivity(clz: Class<*>) = startActivity(clz, null)

    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent(requireActivity(), clz)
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
