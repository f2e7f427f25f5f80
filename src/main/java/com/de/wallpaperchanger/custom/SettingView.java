package com.de.wallpaperchanger.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.de.wallpaperchanger.R;

import app.model.Setting;

/**
 * Shows and edits an album's setting: duration and its unit, double tap, random order and scale
 * type. Without a stored setting it shows the defaults the wallpaper uses: one day, in order,
 * filling the screen.
 */
public class SettingView extends LinearLayout {
    private static final int[] unitIds = {R.id.unit_minutes, R.id.unit_hours, R.id.unit_days};
    private static final int[] scaleIds = {R.id.scale_fit, R.id.scale_fill};

    private Setting model;

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Setting setting) {
        model = setting;
        load();
    }

    public void load() {
        Setting setting = model;
        if (setting == null) {
            setting = new Setting();
            setting.setDuration(1);
            setting.setDurationUnit(Setting.DurationUnit.DAYS);
            setting.setScaleType(Setting.ScaleType.FILL);
        }
        this.<EditText>findViewById(R.id.setting_duration).setText(String.valueOf(setting.getDuration()));
        this.<RadioGroup>findViewById(R.id.setting_unit).check(unitIds[setting.getDurationUnit().ordinal()]);
        this.<CheckBox>findViewById(R.id.setting_double_tap).setChecked(setting.hasDoubleTap());
        this.<CheckBox>findViewById(R.id.setting_random).setChecked(setting.hasRandomSelect());
        this.<RadioGroup>findViewById(R.id.setting_scale).check(scaleIds[setting.getScaleType().ordinal()]);
    }

    /**
     * The setting the views show, under the model's id; a duration that is not a number reads 0.
     */
    public Setting getResult() {
        Setting setting = new Setting();
        if (model != null) {
            setting.setId(model.getId());
        }
        setting.setDuration(readDuration());
        int unit = this.<RadioGroup>findViewById(R.id.setting_unit).getCheckedRadioButtonId();
        setting.setDurationUnit(unit == R.id.unit_minutes ? Setting.DurationUnit.MINUTES
                : unit == R.id.unit_hours ? Setting.DurationUnit.HOURS : Setting.DurationUnit.DAYS);
        setting.setDoubleTap(this.<CheckBox>findViewById(R.id.setting_double_tap).isChecked() ? 1 : 0);
        setting.setRandomSelect(this.<CheckBox>findViewById(R.id.setting_random).isChecked() ? 1 : 0);
        int scale = this.<RadioGroup>findViewById(R.id.setting_scale).getCheckedRadioButtonId();
        setting.setScaleType(scale == R.id.scale_fit ? Setting.ScaleType.FIT : Setting.ScaleType.FILL);
        return setting;
    }

    /**
     * False for an empty or non-positive duration.
     */
    public boolean isValid() {
        return readDuration() > 0;
    }

    private int readDuration() {
        try {
            return Integer.parseInt(this.<EditText>findViewById(R.id.setting_duration).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
