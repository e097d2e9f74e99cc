/*
 * When a buy button is clicked, passes its bound product to ProductActivity.selectProduct, using
 * the activity held by the adapter's ProductActivityHolder.
 */
package app.ui;

import android.view.View;

import app.ui.callbacks.ProductActivityHolder;

import com.bramevik.supervpnfree.activity.ProductActivity;

import vpn.model.ProductVo;

public class ProductClickListener implements View.OnClickListener
{
	public final ProductAdapter adapter;
	public final ProductVo product;


	public ProductClickListener(ProductAdapter adapter, ProductVo product)
	{

		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View view)
	{
		// The holder is fetched at click time, so it must still hold the activity when the button
		// is pressed.
		ProductActivityHolder holder = ProductAdapter.getCallback(adapter);

		ProductActivity.selectProduct(holder.activity, product);
	}
}
