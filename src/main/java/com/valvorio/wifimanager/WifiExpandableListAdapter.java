/*
 * Feeds an expandable list of Wi-Fi networks grouped by Integer position, filling each row through
 * a RowViewHolder kept as the row view's tag. Each group row shows one representative network and
 * each child row shows one network. Counts and items are read from the two maps passed to the
 * constructor or setData, so a caller changes the data by editing or replacing those maps and then
 * calling notifyDataSetChanged. Text colour, bold name, signal text, connected badge and status
 * line all come from a NetworkItem's fields, and a state code can override the vendor text.
 */
package com.valvorio.wifimanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Both maps are keyed by Integer group position. networkGroups supplies the entries shown as
 * groups and children, and the list sizes in expandableGroups give the child counts.
 */
class WifiExpandableListAdapter extends BaseExpandableListAdapter {
  final WifiListFragment fragment;
  private HashMap expandableGroups;
  private HashMap networkGroups;
  private int normalTextColor;
  private int connectedTextColor;
  /**
   * Scratch reference that is reassigned on every getGroupView and getChildView call. It keeps no
   * state between calls, so it is meaningful only inside those methods.
   */
  private RowViewHolder holder;
  private Drawable arrowDown;
  private Drawable arrowUp;

  /**
   * The maps are held by reference, so later edits by the caller appear on the next
   * notifyDataSetChanged().
   */
  public WifiExpandableListAdapter(WifiListFragment fragment, Context context, HashMap networkGroups, HashMap expandableGroups) {
    super();
    // Colours and arrow drawables are loaded once here and shared by every row, so the same two
    // arrow Drawable instances are reused on all group rows.
    normalTextColor = fragment.activity.getResources().getColor(R.color.color_13);
    connectedTextColor = fragment.activity.getResources().getColor(R.color.f_color_26);
    arrowDown = fragment.activity.getResources().getDrawable(R.drawable.exp_list_arrow_down);
    arrowUp = fragment.activity.getResources().getDrawable(R.drawable.exp_list_arrow_up);
    this.fragment = fragment;
    this.expandableGroups = expandableGroups;
    this.networkGroups = networkGroups;
  }

  /**
   * Swaps both map references without redrawing; the caller must call notifyDataSetChanged
   * afterwards for the list to show the new data.
   */
  public void setData(HashMap networkGroups, HashMap expandableGroups) {
    this.expandableGroups = expandableGroups;
    this.networkGroups = networkGroups;
  }

  @Override
  public int getGroupCount() {
    try {
      // A null map lands in the catch and reports zero groups instead of failing the list.
      return networkGroups.size();
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    try {
      // The int position is autoboxed to an Integer key. A missing group or a value that is not a
      // list gives 0 children through the catch.
      return ((ArrayList) expandableGroups.get(groupPosition)).size();
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public Object getGroup(int groupPosition) {
    // Returns the whole list of NetworkItem stored for that group, not a single entry.
    return networkGroups.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    Object object = null;
    try {
      // Indexes into the list that networkGroups holds for the group. A missing group or an
      // out-of-range child position leaves the result null.
      object = ((ArrayList) networkGroups.get(groupPosition)).get(childPosition);
    } catch (Exception e) {
    }
    return object;
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Ids are plain positions and hasStableIds is false, so the list keeps no row identity across
    // data changes and rebinds by position.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    try {
      // A recycled row already carries its RowViewHolder as its tag, so the view lookups below are
      // skipped.
      if (convertView != null) {
        holder = (RowViewHolder) convertView.getTag();
      }
      else {

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attach to the list itself.
        LayoutInflater inflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.ap_row_ext_group_list, parent, false);
        holder = new RowViewHolder(fragment);
        holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
        holder.nameView = (TextView) convertView.findViewById(R.id.textview1);
        // setSelected(true) lets a TextView scroll marquee-ellipsized text where the layout asks
        // for it. Each text view also gets the app font through AppHelper.
        holder.nameView.setSelected(true);
        AppHelper.applyFont(holder.nameView, fragment.activity);
        holder.bssidView = (TextView) convertView.findViewById(R.id.textview11);
        holder.bssidView.setSelected(true);
        AppHelper.applyFont(holder.bssidView, fragment.activity);
        holder.securityView = (TextView) convertView.findViewById(R.id.textview2);
        holder.securityView.setSelected(true);
        AppHelper.applyFont(holder.securityView, fragment.activity);
        holder.channelView = (TextView) convertView.findViewById(R.id.textview22);
        holder.channelView.setSelected(true);
        AppHelper.applyFont(holder.channelView, fragment.activity);
        holder.statusView = (TextView) convertView.findViewById(R.id.textview3);
        holder.statusView.setSelected(true);
        AppHelper.applyFont(holder.statusView, fragment.activity);
        holder.connectedView = (TextView) convertView.findViewById(R.id.textview4);
        holder.connectedView.setSelected(true);
        AppHelper.applyFont(holder.connectedView, fragment.activity);
        holder.levelView = (TextView) convertView.findViewById(R.id.textview5);
        holder.levelView.setSelected(true);
        AppHelper.applyFont(holder.levelView, fragment.activity);
        convertView.setTag(holder);
      }
      // The arrow is looked up on every call because the holder does not cache it.
      ImageView arrow = (ImageView) convertView.findViewById(R.id.imageView2);
      
      // A group with no children hides the arrow but keeps its space, since INVISIBLE is used
      // rather than GONE. Otherwise the up arrow marks an expanded group and the down arrow a
      // collapsed one.
      if (getChildrenCount(groupPosition) == 0 ) {
        arrow.setVisibility(View.INVISIBLE);
      }
      else {
        arrow.setVisibility(View.VISIBLE);
        if (isExpanded)
          arrow.setImageDrawable(arrowUp);
        else
          arrow.setImageDrawable(arrowDown);
      }

      // The first entry stands for the group by default. In a group of several entries, the first
      // connected one replaces it, so entries A, B (connected), C show B. An empty group list
      // throws here, and the catch leaves the row unfilled.
      NetworkItem item = ((ArrayList<NetworkItem>)networkGroups.get(groupPosition)).get(0);      
      if (networkGroups.get(groupPosition) != null && ((ArrayList) networkGroups.get(groupPosition)).size() > 1) {
        for (NetworkItem networkItem: (ArrayList<NetworkItem>)networkGroups.get(groupPosition)) {
          if (networkItem.connected) {            
            item = networkItem;
            break;
          }
        }
      }
      
      if (item != null) {

        // Stores the shown item on the icon view so it can be read back from that view.
        holder.iconView.setTag(item);
        // setBackground is used only above ICE_CREAM_SANDWICH_MR1, and older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
          holder.iconView.setBackground(item.icon);
        else
          holder.iconView.setBackgroundDrawable(item.icon);
        holder.nameView.setText(item.ssid);
        // A colour is set on both branches because a recycled row may still carry the other colour
        // from its previous item.
        if (item.connected) {
          holder.nameView.setTextColor(connectedTextColor);
          holder.nameView.setText(Html.fromHtml("<b>" + item.ssid + "</b>"));
        }
        else
          holder.nameView.setTextColor(normalTextColor);
        holder.bssidView.setText(item.bssid);
        holder.securityView.setText(item.security);
        holder.channelView.setText(item.channel);
        holder.statusView.setText(item.vendor);
        // Levels of -1000 or lower show no text. The scan task gives saved out-of-range networks
        // levels such as -1001, so their level cell stays blank.
        if (item.level > -1000)
          holder.levelView.setText(item.level + " dBm");
        else
          holder.levelView.setText("");
        // GONE removes the connected badge's space on rows that are not connected.
        if (item.connected)
          holder.connectedView.setVisibility(View.VISIBLE);
        else
          holder.connectedView.setVisibility(View.GONE);
        // A matching state replaces the vendor text set above. State 2 ends with
        // fragment.pendingVendor displayed.
        if (item.state == 8)
          holder.statusView.setText(fragment.activity.getString(R.string.authenticating) + " ...");
        if (item.state == 3)
          holder.statusView.setText(fragment.activity.getString(R.string.obtaining_ip_address) + " ...");
        if (item.state == 6)
          holder.statusView.setText(fragment.activity.getString(R.string.connecting) + " ...");
        if (item.state == 2)
          holder.statusView.setText(fragment.pendingVendor);
        if (item.state == 9)
          holder.statusView.setText(fragment.activity.getString(R.string.error_auth));
        if (item.state == 4) {
          holder.statusView.setText(fragment.activity.getString(R.string.failed));
        }
      }
    } catch (Exception e) {
    }
    // Exceptions are swallowed, so a failure before inflation returns the convertView that was
    // passed in, which may be null.
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

    try {
      if (convertView != null) {
        holder = (RowViewHolder) convertView.getTag();
      }
      else {

        LayoutInflater inflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child rows use a separate layout from group rows but the same view ids, so the holder is
        // filled the same way.
        convertView = inflater.inflate(R.layout.ap_row_ext_list, parent, false);
        holder = new RowViewHolder(fragment);
        holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
        holder.nameView = (TextView) convertView.findViewById(R.id.textview1);
        holder.nameView.setSelected(true);
        AppHelper.applyFont(holder.nameView, fragment.activity);
        holder.bssidView = (TextView) convertView.findViewById(R.id.textview11);
        holder.bssidView.setSelected(true);
        AppHelper.applyFont(holder.bssidView, fragment.activity);
        holder.securityView = (TextView) convertView.findViewById(R.id.textview2);
        holder.securityView.setSelected(true);
        AppHelper.applyFont(holder.securityView, fragment.activity);
        holder.channelView = (TextView) convertView.findViewById(R.id.textview22);
        holder.channelView.setSelected(true);
        AppHelper.applyFont(holder.channelView, fragment.activity);
        holder.statusView = (TextView) convertView.findViewById(R.id.textview3);
        holder.statusView.setSelected(true);
        AppHelper.applyFont(holder.statusView, fragment.activity);
        holder.connectedView = (TextView) convertView.findViewById(R.id.textview4);
        holder.connectedView.setSelected(true);
        AppHelper.applyFont(holder.connectedView, fragment.activity);
        holder.levelView = (TextView) convertView.findViewById(R.id.textview5);
        holder.levelView.setSelected(true);
        AppHelper.applyFont(holder.levelView, fragment.activity);
        convertView.setTag(holder);
      }

      // Reads through getChild, so a bad position yields null and the row keeps its recycled
      // contents.
      NetworkItem item = (NetworkItem) getChild(groupPosition, childPosition);
      if (item != null) {

        holder.iconView.setTag(item);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
          holder.iconView.setBackground(item.icon);
        else
          holder.iconView.setBackgroundDrawable(item.icon);
        holder.nameView.setText(item.ssid);
        if (item.connected) {
          holder.nameView.setTextColor(connectedTextColor);
          holder.nameView.setText(Html.fromHtml("<b>" + item.ssid + "</b>"));

        }
        else
          holder.nameView.setTextColor(normalTextColor);
        holder.bssidView.setText(item.bssid);
        holder.securityView.setText(item.security);
        holder.channelView.setText(item.channel);
        holder.statusView.setText(item.vendor);
        if (item.level > -1000)
          holder.levelView.setText(item.level + " dBm");
        else
          holder.levelView.setText("");
        if (item.connected)
          holder.connectedView.setVisibility(View.VISIBLE);
        else
          holder.connectedView.setVisibility(View.GONE);
        // These status overrides mirror getGroupView, so the two blocks must be changed together.
        if (item.state == 8)
          holder.statusView.setText(fragment.activity.getString(R.string.authenticating) + " ...");
        if (item.state == 3)
          holder.statusView.setText(fragment.activity.getString(R.string.obtaining_ip_address) + " ...");
        if (item.state == 6)
          holder.statusView.setText(fragment.activity.getString(R.string.connecting) + " ...");
        if (item.state == 2)
          holder.statusView.setText(fragment.pendingVendor);
        if (item.state == 9)
          holder.statusView.setText(fragment.activity.getString(R.string.error_auth));
        if (item.state == 4) {
          holder.statusView.setText(fragment.activity.getString(R.string.failed));
        }
      }
    } catch (Exception e) {
    }
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Every child accepts selection, so the child click listener set on the list receives all
    // child taps.
    return true;
  }

}
