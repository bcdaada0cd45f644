package io.dcloud.H52F0AEB7.step;

/**
 * The steps walked on one day; curDate is "yyyy-MM-dd".
 */
public class StepEntity {
    private String curDate;
    private int steps;

    public StepEntity(String curDate, int steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public String getCurDate() {
        return curDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
