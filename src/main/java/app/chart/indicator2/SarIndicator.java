/*
 * Represents a parabolic SAR series set by a step and a maximum step, drawn as a scatter of points
 * from the inherited value list. Both values appear in the label, for example SAR(0.02,0.2), and
 * are saved as step--maxStep in a seventh slash field that the String constructor reads back.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class SarIndicator extends Indicator
{
	double	step	= 0;
	double	maxStep	= 0;

	public SarIndicator(double step, double maxStep, String color)
	{
		this.step = step;
		this.maxStep = maxStep;
		this.type = "SAR";
		this.color = color;
		this.drawStyle = "SCATTER";
		this.label = this.type + "(" + this.step + "," + this.maxStep + ")";
	}

	public double getMaxStep()
	{
		return this.maxStep;
	}

	public double getStep()
	{
		return this.step;
	}

	public void setMaxStep(double maxStep)
	{
		this.maxStep = maxStep;
	}

	public void setStep(double step)
	{
		this.step = step;
	}

	public ArrayList<Pair<String,String>> getTooltipItems(int mCurIndex)
	{
		ArrayList<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
		if(values!=null)
		{
			if(mCurIndex==-1)
			{
				// -1 means the newest point; an empty list gives -1 and an empty tooltip.
				mCurIndex = values.size()-1;
			}
			if (mCurIndex >= 0 && mCurIndex < values.size())
			{
				String value = AppUtils.formatDefault(values.get(mCurIndex));
				value = label+":"+value;
				result.add(new Pair<String, String>(value, color));
			}
		}
		return result;
	}

	public String toString()
	{
		String result = "";
		result += super.toString();
		// Doubles print in Java's usual form, so step 0.02 and maxStep 0.2 give /0.02--0.2, which
		// Double.valueOf reads back unchanged.
		result += "/" + this.step + "--" + this.maxStep;
		return result;
	}

	public SarIndicator(String cfgInfo)
	{
		super(cfgInfo);
		if (cfgInfo != null)
		{
			String section[] = cfgInfo.split("/");
			if (section.length > 6)
			{
				String arg[] = section[6].split("--");
				// With fewer than two parts both values stay 0, and the label reads SAR(0.0,0.0).
				if (arg.length >= 2)
				{
					this.step = Double.valueOf(arg[0]);
					this.maxStep = Double.valueOf(arg[1]);
				}
			}
			this.label = this.type + "(" + this.step + "," + this.maxStep + ")";
		}
		// SCATTER is set again because the base constructor set the style to LINEAR.
		this.drawStyle = "SCATTER";
	}

}
