/*
 * Flattens country categories into one list of rows for a ListView, where each row is either a
 * category header (tag 1, a String) or a country (tag 0, a Country), and draws them with two row
 * layouts. setCategories builds the rows, getView inflates or reuses row views and keeps a check
 * sign on the row matching selectedCountry, and selectItem moves that sign when a row is clicked.
 * selectedView, selectedCountry and selectionFound are shared by getView and selectItem.
 * positionForLetter maps an index letter to a header row.
 */
package com.youzan.retail.account.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.account.R;
import com.youzan.retail.account.bo.CountryInfo;
import com.youzan.retail.common.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    //first integer indicates if this item is category or not
    //if it is category, then the second object is a string
    //else it is country object
    private List<Pair<Integer, Object>> items = null;
    /**
     * The row view that currently shows the check sign. It tracks a view rather than a position,
     * so it changes hands when the ListView recycles rows.
     */
    private ViewGroup selectedView = null;
    /**
     * Compared by name and code against each country row in getView; null means no row is marked
     * while rows are drawn.
     */
    private CountryInfo selectedCountry = null;
    /**
     * Set once a freshly inflated row has been marked, so later fresh rows are not marked;
     * setCategories clears it.
     */
    private boolean selectionFound = false;

    /**
     * Stored as each row's tag so a reused row can reset its single text view without calling
     * findViewById.
     */
    public static class ViewHolder {
        public TextView textView;
    }

    /**
     * Resolved once from a color resource and painted on the clicked row in selectItem.
     */
    private int selectedBackgroundColor;

    public CountryCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        selectedBackgroundColor = ContextCompat.getColor(context,
                R.color.account_country_list_selected_background);
    }


    /**
     * Returns the header whose first character equals key, otherwise the nearest header by
     * character distance below 25, keeping the earlier one on ties, or -1. Example: headers "A" at
     * 0 and "C" at 5 with key 'B' both have distance 1, so the result is 0; with only "A" present,
     * key 'Z' has distance 25 and the result is -1.
     */
    public int positionForLetter(char key) {
        int position = -1;    //no category is available
        int bestDistance = 25;
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            Pair<Integer, Object> pair = items.get(i);
            if (pair.first == 1) {
                String category = (String) pair.second;
                char objKey = category.charAt(0);
                int diff = Math.abs(key - objKey);
                if (diff == 0) {
                    position = i;
                    break;
                }

                if (diff < bestDistance) {
                    bestDistance = diff;
                    position = i;
                }
            }
        }

        return position;
    }

    /**
     * Hides the sign on the previous row, then paints and marks the clicked row and remembers it.
     * Returns the country at position, or null for a header row. If view is not a ViewGroup,
     * nothing is highlighted but the lookup still runs.
     */
    public CountryCategoryModel.Country selectItem(View view, int position) {
        if (view instanceof ViewGroup) {
            if (selectedView != null) {
                ImageView image = (ImageView) selectedView.findViewById(R.id.selected_sign);
                if (image != null) {
                    image.setVisibility(View.INVISIBLE);
                } else {
                    Log.w("CountryCodeAdapter", "item click get imageview return null");
                }
            }
            view.setBackgroundColor(selectedBackgroundColor);
            ImageView image = (ImageView) ((ViewGroup) view).findViewById(R.id.selected_sign);
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            } else {
                Log.w("CountryCodeAdapter", "item click item image is null");
            }
            selectedView = (ViewGroup) view;
        }

        if (items.get(position).second instanceof CountryCategoryModel.Country) {
            return (CountryCategoryModel.Country) items.get(position).second;
        } else {
            return null;
        }
    }

    /**
     * Only stores the value; rows already on screen change only when getView is next called for
     * them.
     */
    public void setSelectedCountry(CountryInfo country) {
        selectedCountry = country;
    }

    /**
     * A null list leaves the rows untouched. Categories that are null, have an empty name, or have
     * a null or empty country list are skipped. Example: [{"A",[x,y]},{"default",[z]}] gives
     * [(1,"A"),(0,x),(0,y),(0,z)]. notifyDataSetChanged is not called here.
     */
    public void setCategories(List<CountryCategoryModel> categoryList) {
        if (categoryList != null) {
            selectionFound = false;
            items.clear();
            int categorySize = categoryList.size();
            for (int i = 0; i < categorySize; ++i) {
                CountryCategoryModel category = categoryList.get(i);
                if (category == null || StringUtil.isEmpty(category.category) ||
                        category.countries == null) {
                    continue;
                }

                int countrySize = category.countries.size();
                if (countrySize == 0) {
                    continue;
                }

                // The match is case-sensitive, so only the exact name "default" loses its header
                // row.
                if (!category.category.equals("default")) {
                    //"default" category means normal country ,we do not need to show it
                    items.add(Pair.create(1, category.category));
                }

                for (int j = 0; j < countrySize; ++j) {
                    CountryCategoryModel.Country country = category.countries.get(j);
                    items.add(Pair.create(0, country));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types matching getViewTypeCount, so the ListView hands getView only a convertView of the
     * same layout, and the holder's text view fits the row kind.
     */
    @Override
    public int getItemViewType(int position) {
        Pair<Integer, Object> pair = items.get(position);
        return pair.first == 0 ? 0 : 1;
    }

    /**
     * A fresh view gets the layout for its row kind and a new holder. A reused view only has its
     * text rewritten. For country rows, the check-sign tracking is then updated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Pair<Integer, Object> pair = items.get(position);
        CountryCategoryModel.Country country = null;

        boolean isConvertViewUsed = false;
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            if (pair.first == 0) {
                country = (CountryCategoryModel.Country) pair.second;
                view = inflater.inflate(R.layout.account_list_item_country_code_item, null);
                holder.textView = (TextView) view.findViewById(R.id.country_text);
                holder.textView.setText(
                        CountryInfo.spellCountryNameAndCode(country.name, country.code));
            } else {
                view = inflater.inflate(R.layout.account_list_item_country_code_category, null);
                holder.textView = (TextView) view.findViewById(R.id.category_text);
                holder.textView.setText((String) pair.second);
            }
            view.setTag(holder);
            isConvertViewUsed = false;
        } else {
            view = convertView;
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (pair.first == 0) {
                country = (CountryCategoryModel.Country) pair.second;
                holder.textView.setText(
                        CountryInfo.spellCountryNameAndCode(country.name, country.code));
            } else {
                holder.textView.setText((String) pair.second);
            }
            isConvertViewUsed = true;
        }

        if (country != null) {
            // In a fresh view the sign is shown only for the first row that matches the selected
            // country.
            if (!isConvertViewUsed) {
                if (!selectionFound
                        && selectedCountry != null
                        && selectedCountry.isCountryEqual(country.name, country.code)) {
                    selectedView = (ViewGroup) view;
                    selectedView.findViewById(R.id.selected_sign).setVisibility(View.VISIBLE);
                    selectionFound = true;
                }
            } else {
                // A recycled view that now shows the selected country becomes selectedView.
                if (view != selectedView) {
                    if (selectedCountry != null
                            && selectedCountry.isCountryEqual(country.name, country.code)) {
                        selectedView = (ViewGroup) view;
                        selectedView.findViewById(R.id.selected_sign).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The selected view has been recycled for another country, so its sign is
                    // hidden and the tracking is cleared.
                    if (selectedCountry == null
                            || !selectedCountry.isCountryEqual(country.name, country.code)) {
                        selectedView.findViewById(R.id.selected_sign).setVisibility(View.GONE);
                        selectedView = null;
                    }
                }
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header rows cannot be clicked; country rows can.
     */
    @Override
    public boolean isEnabled(int position) {
        return items.get(position).first != 1;
    }

}
