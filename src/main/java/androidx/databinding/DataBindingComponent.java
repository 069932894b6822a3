package androidx.databinding;

// Written in the form the data-binding compiler generates for the app (no binding adapters are declared,
// so the component is empty); the committed ItemGoodsBinding and ItemRechargeDetailBinding refer to it.
public interface DataBindingComponent {
}
