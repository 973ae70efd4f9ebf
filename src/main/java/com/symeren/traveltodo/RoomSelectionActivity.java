/*
 * Lets the user pick one boarding option per room of the selected hotel and shows the running
 * total. onCreate builds a label and a RadioGroup for each room. Each group's listener stores the
 * chosen boarding's index in selectedBoardings and redraws the total. Continue proceeds only when
 * every room has a pick. It then passes the hotel, the product category and the picks to
 * RoomingListActivity.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devspark.robototextview.widget.RobotoTextView;
import com.symeren.traveltodo.definitions.Boarding;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.RoomResult;

import java.util.Locale;

public class RoomSelectionActivity extends AppCompatActivity
{
    @BindView(R.id.tvHotelTitle)
    RobotoTextView tvHotelTitle;
    @BindView(R.id.lytRoomsChoice)
    LinearLayout lytRoomsChoice;
    @BindView(R.id.tvTotalRate)
    RobotoTextView tvTotalRate;
    @BindView(R.id.btnContinue)
    Button btnContinue;

    private Hotel hotel;
    private String faProductCategory;
    // the boarding picked for each requested room, -1 until picked
    private int[] selectedBoardings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_selection);
        ButterKnife.bind(this);

        // The hotel must arrive as a serializable "selectedHotel" extra, since its title and rooms
        // are read right away.
        hotel = (Hotel) getIntent().getSerializableExtra("selectedHotel");
        faProductCategory = getIntent().getStringExtra("FaProductCategory");

        tvHotelTitle.setText(hotel.getTitle());
        // One slot per room, so index r in selectedBoardings always refers to
        // hotel.getRooms().get(r).
        selectedBoardings = new int[hotel.getRooms().size()];
        for (int r = 0; r < hotel.getRooms().size(); r++)
        {
            selectedBoardings[r] = -1;
            RoomResult room = hotel.getRooms().get(r);

            RobotoTextView tvRoom = new RobotoTextView(this);
            // Rooms are numbered from 1 in the label, while the array index starts at 0.
            tvRoom.setText(getString(R.string.lbl_room_n, r + 1, room.getTitle(), room.getAdults(), room.getChildren()));
            lytRoomsChoice.addView(tvRoom);

            RadioGroup rgBoardings = new RadioGroup(this);
            for (int b = 0; b < room.getBordings().size(); b++)
            {
                Boarding boarding = room.getBordings().get(b);
                RadioButton rb = new RadioButton(this);
                // Each button needs a unique id for the RadioGroup to track its checked state. The
                // tag keeps the boarding's index b within that room.
                rb.setId(View.generateViewId());
                rb.setTag(b);
                // The rate string is parsed as a float here, so a non-numeric rate throws while
                // the screen is being built.
                rb.setText(boarding.getTitle() + " : " + formatRate(Float.parseFloat(boarding.getRate())));
                rgBoardings.addView(rb);
            }
            // A final copy of r, so each listener writes to its own room's slot.
            final int roomIndex = r;
            rgBoardings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // The tag set above is read back as the boarding index, which totalRate then
                    // uses to look up the rate.
                    selectedBoardings[roomIndex] = (Integer) group.findViewById(checkedId).getTag();
                    showTotal();
                }
            });
            lytRoomsChoice.addView(rgBoardings);
        }
        // With no picks yet, every slot is -1 and the total shows as 0.000 TND.
        showTotal();

        btnContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any slot still at -1 stops the flow with a toast.
                for (int picked : selectedBoardings)
                {
                    if (picked < 0)
                    {
                        Toast.makeText(RoomSelectionActivity.this, getString(R.string.err_pick_boarding), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(RoomSelectionActivity.this, RoomingListActivity.class);
                intent.putExtra("FaProductCategory", faProductCategory);
                intent.putExtra("selectedHotel", hotel);
                // The picks go as an int array, in the same room order as the hotel's rooms.
                intent.putExtra("selectedBoardings", selectedBoardings);
                startActivity(intent);
            }
        });
    }

    private void showTotal()
    {
        tvTotalRate.setText(getString(R.string.lbl_total, formatRate(totalRate(hotel, selectedBoardings))));
    }

    /** The sum of the boardings picked for the rooms (rates per room for the stay). */
    static float totalRate(Hotel hotel, int[] selectedBoardings)
    {
        // For example, picks [0, -1] where room 0's first boarding has rate "120.5" give 120.5,
        // and formatRate turns that into "120.500 TND".
        float total = 0;
        for (int r = 0; r < selectedBoardings.length; r++)
        {
            // Rooms with no pick yet (-1) add nothing, so a partial selection gives a partial
            // total.
            if (selectedBoardings[r] >= 0)
            {
                total += Float.parseFloat(hotel.getRooms().get(r).getBordings().get(selectedBoardings[r]).getRate());
            }
        }
        return total;
    }

    static String formatRate(float rate)
    {
        // Locale.US forces a dot as the decimal separator, with three decimals, whatever the
        // device locale.
        return String.format(Locale.US, "%.3f TND", rate);
    }
}
