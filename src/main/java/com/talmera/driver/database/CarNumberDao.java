package com.talmera.driver.database;

import android.content.Context;

import com.talmera.driver.R;
import com.talmera.driver.model.CarNumber;

import java.util.ArrayList;

/**
 * The licence plate prefixes, shipped as the string array car_numbers.
 */
public class CarNumberDao {

    private Context context;

    public CarNumberDao(Context context) {
        // Holding the application context keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Ids are 1-based positions in the array, so the first name gets "1". Reordering the array
     * changes the ids.
     */
    public ArrayList<CarNumber> findAllCities() {
        String[] names = context.getResources().getStringArray(R.array.car_numbers);
        ArrayList<CarNumber> carNumbers = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            carNumbers.add(new CarNumber(String.valueOf(i + 1), names[i]));
        }
        return carNumbers;
    }
}
