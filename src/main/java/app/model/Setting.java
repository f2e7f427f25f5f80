/*
 * Holds one settings row as ints, as they are stored in the setting table. It exposes duration
 * unit and scale type as enums, and double tap and random select as booleans. The enum setters
 * store the ordinal, so the enum order must match the stored codes.
 */
package app.model;

public class Setting {
    public enum DurationUnit { MINUTES, HOURS, DAYS }
    public enum ScaleType { FIT, FILL }
    private int id;
    public int duration;
    public int durationUnit;
    private int doubleTap;
    private int randomSelect;
    private int scaleType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    // Any stored value other than 0 or 1 maps to DAYS
    public DurationUnit getDurationUnit() {
        return durationUnit == 0 ? DurationUnit.MINUTES : durationUnit == 1 ? DurationUnit.HOURS : DurationUnit.DAYS;
    }

    public void setDurationUnit(DurationUnit durationUnit) {
        this.durationUnit = durationUnit.ordinal();
    }

    public void setDurationUnit(int unit) {
        this.durationUnit = unit;
    }

    /**
     * Uses the same mapping as getDurationUnit: 0 is minutes, 1 is hours, and any other value is
     * days.
     */
    public String getDurationUnitName() {
        return durationUnit == 0 ? "minutes" : durationUnit == 1 ? "hours" : "days";
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType.ordinal();
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * 0 is FIT. Any other value, including a negative one, is FILL.
     */
    public ScaleType getScaleType() {
        return scaleType == 0 ? ScaleType.FIT : ScaleType.FILL;
    }

    /**
     * Only a positive value counts as on; 0 and negatives are off.
     */
    public boolean hasDoubleTap()
    {
        return doubleTap > 0;
    }

    public void setDoubleTap(int hasDoubleTap)
    {
        this.doubleTap = hasDoubleTap;
    }

    public boolean hasRandomSelect()
    {
        return randomSelect > 0;
    }

    public void setRandomSelect(int randomSelect)
    {
        this.randomSelect = randomSelect;
    }

}
