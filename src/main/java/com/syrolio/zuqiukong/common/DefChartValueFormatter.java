package com.syrolio.zuqiukong.common;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 图表默认的数值格式: 场次、评分、进球等都是整数, 不显示小数
 */
public class DefChartValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
