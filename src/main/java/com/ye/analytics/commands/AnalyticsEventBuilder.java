/*
 * Collects an event's category, action, label, integer value and extra string parameters through
 * chained setters. On execute it passes itself to the AnalyticsEventSignal dispatcher taken from
 * SignalsBag at construction. Receivers read the data back through the getters.
 */
package com.ye.analytics.commands;

import com.ye.analytics.commands.signals.AnalyticsEventSignal;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.util.HashMap;

/**
 * Add any parameter to map. For example addValue("time", String.valueOf(System.currentTimeMillis() / 1000L))
 */
public class AnalyticsEventBuilder extends BaseAnalyticsBuilder
{
    private String category;
    private String action;
    private String label;
    /**
     * Defaults to 1 when setValue is never called.
     */
    private int value = 1;
    /**
     * Extra parameters, where a later addValue with the same key overwrites the earlier entry.
     */
    private HashMap<String, String> map = new HashMap<>();

    private AnalyticsEventSignal analyticsEventSignal;

    public AnalyticsEventBuilder()
    {
        /** Getting AnalyticsEventSignal.dispatcher */
        analyticsEventSignal = (AnalyticsEventSignal) SignalsBag.inject(AnalyticsEventSignal.class).dispatcher;
    }

    public AnalyticsEventBuilder setAction(String action)
    {
        this.action = action;
        return this;
    }

    public AnalyticsEventBuilder addValue(String key, Object value)
    {
        // The value is stored as its toString text, so addValue("count", 3) stores "3", and a null
        // value throws NullPointerException here.
        map.put(key, value.toString());
        return this;
    }

    public AnalyticsEventBuilder setCategory(String category)
    {
        this.category = category;
        return this;
    }

    public AnalyticsEventBuilder setLabel(String label)
    {
        this.label = label;
        return this;
    }

    public AnalyticsEventBuilder setValue(int value)
    {
        this.value = value;
        return this;
    }

    @Override
    protected void onExecute()
    {
        analyticsEventSignal.onEvent(this);
    }

    public String getCategory()
    {
        return category;
    }

    public String getAction()
    {
        return action;
    }

    public String getLabel()
    {
        return label;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Returns the builder's own map rather than a copy, so changes made by receivers affect this
     * builder.
     */
    public HashMap<String, String> getMap()
    {
        return map;
    }
}
