/*
 * Selects the product bound to a tapped list row. The row view's tag holds its ProductVo, and rows
 * without a tag are ignored.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import vpn.model.ProductVo;

import com.bramevik.supervpnfree.activity.ProductActivity;

public class ProductItemClickListener implements AdapterView.OnItemClickListener {


    public final ProductActivity activity;

    public ProductItemClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The adapter must set each row's tag to a ProductVo; the position and id arguments go
        // unused.
        ProductVo productVo = (ProductVo) view.getTag();
        if (productVo != null) {
            ProductActivity.selectProduct(activity, productVo);
        }
    }
}
