/*
 * A popup listing courier companies in two vertical lists: a short default list of recent picks
 * above the full list. Each row shows a check mark when its code matches the preselected company.
 * Callers hand in both lists with setCompanies, and because the adapters keep references to the
 * popup's own list objects, the data is replaced in place. Tapping a row dismisses the popup. When
 * a listener is set, the tap also moves the company to the front of the recent list, persists that
 * list and reports the choice.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ExpressCompanyBO.Company;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExpressCompanyPW extends PopupWindow {

    private Context context;
    private View contentView;

    private RecyclerView defaultRecyclerView;
    private RecyclerView allRecyclerView;

    /**
     * The adapters hold these same instances, so both lists must be cleared and refilled, never
     * reassigned.
     */
    private List<Company> allCompanies = new ArrayList<>();
    private List<Company> defaultCompanies = new ArrayList<>();
    /**
     * Compared by code, ignoring case, when rows bind; setting it does not refresh rows already on
     * screen.
     */
    private Company selectedCompany;

    private OnCompanySelected onCompanySelectedListener;

    public ExpressCompanyPW(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_shipments_express_popup, null);

        defaultRecyclerView = (RecyclerView) contentView.findViewById(R.id.default_recycle_view);
        allRecyclerView = (RecyclerView) contentView.findViewById(R.id.all_recycle_view);

        LayoutInflater inflater = LayoutInflater.from(context);

        defaultRecyclerView.setAdapter(new ExpressAdapter(defaultCompanies, inflater));
        defaultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        defaultRecyclerView.addItemDecoration(new HorizontalDivider.Builder(context)
                .colorResId(R.color.line_split).showLastDivider().build());
        defaultRecyclerView.setNestedScrollingEnabled(false);

        allRecyclerView.setAdapter(new ExpressAdapter(allCompanies, inflater));
        allRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        allRecyclerView.addItemDecoration(new HorizontalDivider.Builder(context)
                .colorResId(R.color.line_split).showLastDivider().build());
        allRecyclerView.setNestedScrollingEnabled(false);

        // Fixed size of 350 by 380 dp, converted to pixels for the current density.
        setWidth(DensityUtil.dpToPx(context, 350.0));
        setHeight(DensityUtil.dpToPx(context, 380.0));

        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background plus outside-touchable and focusable lets a touch outside the
        // window dismiss it.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        update();
    }

    /**
     * 选中快递公司:
     * 若不在默认列表中,将选中的快递公司放在默认的最前面,删除末尾的
     */
    private void saveRecentCompany(Company company) {
        // A company already present by code, ignoring case, leaves both the list and the stored
        // value untouched.
        if (company == null) {
            return;
        }

        for (Company tmp : defaultCompanies) {
            if (tmp != null && tmp.code.equalsIgnoreCase(company.code)) {
                return;
            }
        }

        // The last entry is dropped only when the list holds two or more, so the list grows to two
        // entries and then keeps its size: [A, B, C] plus D gives [D, A, B], while [A] plus D
        // gives [D, A].
        if (defaultCompanies.size() - 1 > 0) {
            defaultCompanies.remove(defaultCompanies.size() - 1);
        }
        defaultCompanies.add(0, company);

        // Each company is stored as its own JSON string inside a JSON array, skipping nulls and
        // empty serializations, and the array text replaces the saved default setting.
        JSONArray array = new JSONArray();

        for (Company tmp : defaultCompanies) {
            if (tmp == null) {
                continue;
            }
            String toJson = tmp.toJson();
            if (!TextUtils.isEmpty(toJson)) {
                array.put(toJson);
            }
        }

        RetailSettings.setValue(
                RetailSettings.settingExpressCompanyDefault,
                array.toString()
        );
    }

    public void setSelectedCompany(Company company) {
        selectedCompany = company;
    }

    public void setOnCompanySelectedListener(OnCompanySelected onCompanySelectedListener) {
        this.onCompanySelectedListener = onCompanySelectedListener;
    }

    /**
     * A null list empties that section; both adapters are refreshed afterwards, which also redraws
     * the check marks for the current selection.
     */
    public void setCompanies(List<Company> defaultList,
                             List<Company> allList) {
        allCompanies.clear();
        if (allList != null) {
            allCompanies.addAll(allList);
        }

        defaultCompanies.clear();
        if (defaultList != null) {
            defaultCompanies.addAll(defaultList);
        }

        defaultRecyclerView.getAdapter().notifyDataSetChanged();
        allRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private class ExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Company> companies;
        private LayoutInflater inflater;

        public ExpressAdapter(List<Company> companies, LayoutInflater inflater) {
            this.companies = companies;
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            return companies == null ? 0 : companies.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExpressHolder expressHolder = (ExpressHolder) holder;
            expressHolder.bind(companies.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExpressHolder(inflater.inflate(
                    R.layout.view_shipments_express_popup_item,
                    parent,
                    false
            ));
        }
    }

    private class ExpressHolder extends AutoViewHolder {

        public ExpressHolder(View itemView) {
            super(itemView);
        }

        public void bind(final Company company) {
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes even with no listener, but the company is saved to the
                    // recent list only when a listener is set.
                    dismiss();
                    if (onCompanySelectedListener != null) {
                        saveRecentCompany(company);
                        onCompanySelectedListener.onCompanySelected(company);
                    }
                }
            });
            TextView tvName = (TextView) findView(R.id.tv_company_name);
            tvName.setText(company.name);

            ImageView ivSelect = getImageView(R.id.iv_company_selected);
            // The mark shows only when a preselected company with a non-null code matches this
            // row's code, ignoring case.
            if (selectedCompany != null
                    && selectedCompany.code != null
                    && selectedCompany.code.equalsIgnoreCase(company.code)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }

    public interface OnCompanySelected {
        void onCompanySelected(Company company);
    }
}
