/*
 * Shows promotions as rows. When one is tapped, it searches that promotion's city for a one-night,
 * two-adult stay to find the promoted hotel and open its details. onBindViewHolder fills each row
 * and starts a searchPromotionHotel task on click. The task prepares a SearchRequest and a
 * progress dialog on the UI thread, then sends the search XML and scans the parsed results in the
 * background. Last, it dismisses the dialog and, only if the hotel was found, starts
 * HotelDetailsActivityA with the promotion, hotel, request and a "Promotion" product category.
 */
package com.symeren.traveltodo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.HotelDetailsActivityA;
import com.symeren.traveltodo.R;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Promotion;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SearchRoom;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.ResultHolder> {
    private ArrayList<Promotion> data;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Base address; the URL-encoded request XML is appended as the wsrq query value.
     */
    private String wsUrl = "https://backend.example/proxyws/proxy.php?wsrq=";

    public PromotionsAdapter(Activity activity, ArrayList<Promotion> promotions) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.data = promotions;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.promotion_row, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final Promotion promotion = data.get(position);
        ImageLoader.getInstance().displayImage(promotion.getImage(), holder.ivPromotion);
        holder.tvPromotionTitle.setText(promotion.getTitle() + " - " + promotion.getCity());
        holder.tvPromotionDiscount.setText("-" + promotion.getDiscount() + "%");
        // Dates are expected as year-month-day. The row shows day/month of the start and
        // day/month/year of the end, so a value with fewer than three parts throws.
        String[] from = promotion.getFromDate().split("-");
        String[] to = promotion.getToDate().split("-");
        holder.tvPromotionDates.setText("Du " + from[2] + "/" + from[1] + " au " + to[2] + "/" + to[1] + "/" + to[0]);
        holder.tvPromotionPrice.setText(promotion.getPrice() + " DT");
        holder.lytPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a fresh task, since an AsyncTask instance can execute only once.
                new searchPromotionHotel(promotion).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the promoted hotel for one promotion. Fields set in onPreExecute are read by the
     * later steps, so the instance carries the request across threads.
     */
    private class searchPromotionHotel extends AsyncTask<String, String, Hotel> {
        private Promotion promotion;
        private SearchRequest sr = new SearchRequest();
        private TraveltodoProgressDialog ttdProgress;

        searchPromotionHotel(Promotion promotion) {
            this.promotion = promotion;
        }

        @Override
        protected void onPreExecute() {
            // The search starts on the promotion's first day, moved to today when that day has
            // passed, so the request never asks for a past arrival.
            LocalDate arrival = LocalDate.parse(promotion.getFromDate());
            if (arrival.isBefore(LocalDate.now())) {
                arrival = LocalDate.now();
            }
            // Credentials, affiliate, currency and language come from the AppParams preferences. A
            // missing key yields an empty string, which is sent as is.
            SharedPreferences sp = activity.getSharedPreferences("AppParams", Activity.MODE_PRIVATE);
            sr.setLogin(sp.getString("ReqLogin", ""));
            sr.setPassword(sp.getString("ReqPass", ""));
            sr.setUser(sp.getString("Affiliate", ""));
            sr.setCurrency(sp.getString("Currency", ""));
            sr.setLanguage(sp.getString("Language", ""));
            sr.setIdcity(promotion.getIdCity());
            sr.setArrival(arrival.toString(DateTimeFormat.forPattern("dd/MM/yyyy")));
            // Departure is the day after arrival, so every promotion search covers exactly one
            // night.
            sr.setDeparture(arrival.plusDays(1).toString(DateTimeFormat.forPattern("dd/MM/yyyy")));
            SearchRoom room = new SearchRoom();
            room.setnAdults(2);
            ArrayList<SearchRoom> rooms = new ArrayList<>();
            rooms.add(room);
            sr.setRooms(rooms);
            // These empty filters are kept on the request object, which travels to the details
            // screen as SRequest.
            sr.setMinBudget("");
            sr.setMaxBudget("");
            sr.setIdCategory("");
            sr.setKeyword("");
            ttdProgress = new TraveltodoProgressDialog(activity, "Chargement de la promotion", promotion.getCity(), "2 adulte(s)",
                    "Du " + sr.getArrival() + " Au " + sr.getDeparture());
            // A touch outside does not close the dialog; onPostExecute dismisses it whatever the
            // outcome.
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();
        }

        @Override
        protected Hotel doInBackground(String... args) {
            // Pax is written as two adults and no child directly in the XML, matching the room set
            // in onPreExecute. ItemsPerPage 1000 on page 1 requests the results as one page, and
            // only that page is scanned.
            String searchRequest = "<HotelSearchREQ>\n" +
                    "\t<Credential>\n" +
                    "\t\t<Login>" + sr.getLogin() + "</Login>\n" +
                    "\t\t<Password>" + sr.getPassword() + "</Password>\n" +
                    "\t</Credential>\n" +
                    "\t<SearchDetails>\n" +
                    "\t\t<BookingDetails>\n" +
                    "\t\t\t<User>" + sr.getUser() + "</User>\n" +
                    "\t\t\t<Currency>" + sr.getCurrency() + "</Currency>\n" +
                    "\t\t\t<Language>" + sr.getLanguage() + "</Language>\n" +
                    "\t\t\t<FromDate>" + sr.getArrival() + "</FromDate>\n" +
                    "\t\t\t<ToDate>" + sr.getDeparture() + "</ToDate>\n" +
                    "\t\t\t<IdCity>" + sr.getIdcity() + "</IdCity>\n" +
                    "\t\t\t<Rooms>\n" +
                    "\t\t\t\t<Room>\n" +
                    "\t\t\t\t\t<Pax>\n" +
                    "\t\t\t\t\t\t<Adult>2</Adult>\n" +
                    "\t\t\t\t\t\t<Child>0</Child>\n" +
                    "\t\t\t\t\t</Pax>\n" +
                    "\t\t\t\t\t<Boarding></Boarding>\n" +
                    "\t\t\t\t</Room>\n" +
                    "\t\t\t</Rooms>\n" +
                    "\t\t</BookingDetails>\n" +
                    "\t\t<Filters>\n" +
                    "\t\t\t<PriceBreakDown>True</PriceBreakDown>\n" +
                    "\t\t\t<Budget minimum=\"\" Maximum=\"\"></Budget>\n" +
                    "\t\t\t<Keywords></Keywords>\n" +
                    "\t\t\t<Categories>\n" +
                    "\t\t\t\t<Category></Category>\n" +
                    "\t\t\t</Categories>\n" +
                    "\t\t\t<Sort>\n" +
                    "\t\t\t\t<By></By>\n" +
                    "\t\t\t</Sort>\n" +
                    "\t\t\t<OnlyAvailable>False</OnlyAvailable>\n" +
                    "\t\t\t<ItemsPerPage>1000</ItemsPerPage>\n" +
                    "\t\t\t<PageNumber>1</PageNumber>\n" +
                    "\t\t</Filters>\n" +
                    "\t</SearchDetails>\n" +
                    "</HotelSearchREQ>";
            try {
                // The search is by city, not by hotel, so the results are scanned for the
                // promotion's hotel id, compared without case; the first match wins.
                for (Hotel hotel : new HotelSearchResultsParser(wsUrl + URLEncoder.encode(searchRequest, "UTF-8")).parseResults()) {
                    if (hotel.getId().equalsIgnoreCase(promotion.getIdHotel())) {
                        return hotel;
                    }
                }
            } catch (Exception e) {
                // Any exception from encoding or the parser is only logged and ends in null, the
                // same as no match.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Hotel hotel) {
            // Dismissed first, so the dialog closes whether or not a hotel was found.
            ttdProgress.dismiss();
            // On null nothing else happens: no message is shown and the user stays on the
            // promotions list.
            if (hotel != null) {
                Intent intent = new Intent(activity, HotelDetailsActivityA.class);
                intent.putExtra("Promo", promotion);
                intent.putExtra("selectedHotel", hotel);
                intent.putExtra("SRequest", sr);
                intent.putExtra("FaProductCategory", "Promotion");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife from the item view.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lytPromotion)
        LinearLayout lytPromotion;
        @BindView(R.id.ivPromotion)
        ImageView ivPromotion;
        @BindView(R.id.tvPromotionTitle)
        RobotoTextView tvPromotionTitle;
        @BindView(R.id.tvPromotionDiscount)
        RobotoTextView tvPromotionDiscount;
        @BindView(R.id.tvPromotionDates)
        RobotoTextView tvPromotionDates;
        @BindView(R.id.tvPromotionPrice)
        RobotoTextView tvPromotionPrice;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
