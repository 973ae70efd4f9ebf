/*
 * Pairs a review label with an average mark stored as a float, which is 0.0 until set.
 */
package com.symeren.traveltodo.definitions;

public class GlobalReview
{
    private String label;
    private float averageMark;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public float getAverageMark()
    {
        return averageMark;
    }

    public void setAverageMark(float averageMark)
    {
        this.averageMark = averageMark;
    }
}
