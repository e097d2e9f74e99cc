/*
 * Shows products parsed from a JSON array saved in the settings preferences under
 * KEY_PRODUCT_LIST. Each row has a name, a price, a description and a buy button. The button's
 * ProductClickListener reaches the owning activity through the static getCallback. If nothing is
 * saved, the list is empty.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.callbacks.ProductActivityHolder;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import vpn.model.ProductVo;
import vpn.model.VpnSettings;

import app.util.DeviceInfo;

public class ProductAdapter extends BaseAdapter
{
	public List products;

	public LayoutInflater inflater;

	public VpnSettings settings;

	public ProductActivityHolder callback;

	public ProductAdapter(Context context, ProductActivityHolder waitingActivity)
	{
		settings = VpnSettings.getInstance(context);
		// This is null when nothing has been saved, which leads to the empty-list branch.
		String priceConfig = settings.prefs.getString("KEY_PRODUCT_LIST", null);
		if (priceConfig != null)
		{
			// The list is created before parsing starts, so a malformed string still leaves
			// products non-null. It is empty if the array itself fails to parse, or it keeps the
			// entries read before the bad one; for example, items 0 and 1 remain when the third
			// object of a three-item array throws.
			try
			{
				products = new ArrayList<ProductVo>();
				JSONArray array = new JSONArray(priceConfig);
				for (int i = 0; i < array.length(); i++)
				{
					products.add(new ProductVo(array.getJSONObject(i)));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// An empty list keeps getCount and getView working when nothing is saved.
			products = new ArrayList<>();
		}
		inflater = LayoutInflater.from(context);
		this.callback = waitingActivity;
	}

	public static ProductActivityHolder getCallback(ProductAdapter adapter)
	{
		return adapter.callback;
	}

	@Override
	public int getCount()
	{
		return products.size();
	}

	@Override
	public Object getItem(int position)
	{
		return products.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			view = inflater.inflate(R.layout.product_item, null);
		}
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		TextView txtName = (TextView) view.findViewById(R.id.textName);
		TextView textPrice = (TextView) view.findViewById(R.id.textPrice);
		TextView textDesc = (TextView) view.findViewById(R.id.textDesc);
		Button btnBuy = (Button) view.findViewById(R.id.btnBuy);

		ProductVo product = (ProductVo) products.get(position);

		// 填充数据
		txtName.setText(product.name);
		// The price text is a dollar sign followed by whatever DeviceInfo.formatPrice returns for
		// product.price.
		textPrice.setText("$" + DeviceInfo.formatPrice(product.price));
		textDesc.setText(product.info);

		// 绑定处理
		btnBuy.setOnClickListener(new ProductClickListener(this, product));

		// The row's tag is the product itself, so other handlers can read it back from the view.
		view.setTag(product);

		return view;
	}


}
