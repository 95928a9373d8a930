/*
 * Feeds navigation menu items to a list view through a BaseAdapter, reusing rows with a ViewHolder
 * kept in each row's tag. Each item shows an icon and either a plain title or, for address items,
 * a name shown in the address views.
 */
package ru.seldaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.NavigationMenu;

public class NavDrawerAdapter extends BaseAdapter {

    private static final String TAG = "NavDrawerAdapter";
    ArrayList<NavigationMenu> mItems = new ArrayList<>();
    Context mContext;
    private final LayoutInflater mInflater;

    public NavDrawerAdapter(Context context,ArrayList<NavigationMenu> items) {
        mItems = items;
        mContext = context;
        // With a null context the inflater stays null, and the first getView call without a
        // recycled row then throws NullPointerException.
        mInflater = context != null ? LayoutInflater.from(context) : null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    public NavigationMenu getNavigationItem(int position) {
        return mItems.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a fresh row is inflated and given a holder as its tag; a recycled row's tag gives
        // back the holder made for it.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.nav_drawer_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility of all three text views, because a recycled row keeps
        // whatever the previous item showed.
        if( getNavigationItem(position).isAddress) {
            holder.mAddress.setVisibility(View.VISIBLE);
            holder.mAddressName.setVisibility(View.VISIBLE);

            // An empty name shows the placeholder "Не выбрано" (not chosen) instead.
            if(getNavigationItem(position).name.isEmpty())
                holder.mAddressName.setText("Не выбрано");
            else
                holder.mAddressName.setText(getNavigationItem(position).name);

            holder.mTitle.setVisibility(View.GONE);
        } else {
            holder.mAddress.setVisibility(View.GONE);
            holder.mAddressName.setVisibility(View.GONE);
            holder.mTitle.setVisibility(View.VISIBLE);

            holder.mTitle.setText(getNavigationItem(position).name);
        }


        holder.mImage.setImageDrawable(getNavigationItem(position).icon);

        return convertView;
    }

    /**
     * Declared static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        @Bind(R.id.image)
        ImageView mImage;

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.title_address_name)
        TextView mAddressName;

        @Bind(R.id.title_address)
        TextView mAddress;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
