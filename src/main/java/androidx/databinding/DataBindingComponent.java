package androidx.databinding;

// Written in the form the data-binding compiler generates for the app (no binding adapters are declared,
// so the component is empty); the data-binding runtime that ItemGoodsBinding and ItemRechargeDetailBinding use refers to it.
public interface DataBindingComponent {
}
