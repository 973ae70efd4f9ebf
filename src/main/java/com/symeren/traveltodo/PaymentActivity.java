package com.symeren.traveltodo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.symeren.traveltodo.definitions.Hotel;

public class PaymentActivity extends AppCompatActivity
{
    private Hotel hotel;
    private int[] selectedBoardings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        hotel = (Hotel) getIntent().getSerializableExtra("selectedHotel");
        selectedBoardings = getIntent().getIntArrayExtra("selectedBoardings");
        RoomingListActivity.showSummary(this, hotel, selectedBoardings);
    }
}
