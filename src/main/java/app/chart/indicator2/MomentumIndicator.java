/*
 * Represents a momentum (MTM) series with one period, storing values in the inherited list and
 * drawing them as a line. The period appears in the label, for example MTM(10), and is saved as a
 * seventh slash field that the String constructor parses back.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class MomentumIndicator extends Indicator
{

	int				period	= 0;

	public MomentumIndicator(int period, String color)
	{
		this.period = period;
		this.type = "MTM";
		this.color = color;
		this.drawStyle = "LINEAR";
		this.label = this.type + "(" + this.period + ")";
	}

	public ArrayList<Pair<String, String>> getTooltipItems(int mCurIndex)
	{
		ArrayList<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
		if(values!=null)
		{
			// -1 means the newest value; on an empty list the index becomes -1 and the tooltip is
			// empty.
			if(mCurIndex==-1)
			{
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

	public int getPeriod()
	{
		return this.period;
	}

	public String toString()
	{
		String result = "";
		result += super.toString();
		result += "/" + this.period;
		return result;
	}

	public MomentumIndicator(String cfgInfo)
	{
		super(cfgInfo);
	
		if (cfgInfo != null)
		{
			String section[] = cfgInfo.split("/");
			if (section.length > 6)
			{
				// A non-numeric period makes Integer.valueOf throw out of the constructor.
				this.period = Integer.valueOf(section[6]);
			}
			// The label is rebuilt because the base constructor set it to the bare type; a missing
			// field gives MTM(0).
			this.label = this.type + "(" + period + ")";
		}
		this.drawStyle = "LINEAR";
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

}
