/*
 * Represents a moving-average (MA) series with one window size, storing values in the inherited
 * list and drawing them as a line. The window appears in the label, for example MA(5), and is
 * saved as a seventh slash field that the String constructor parses back.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class MovingAverageIndicator extends Indicator
{
	int				window	= 0;

	public MovingAverageIndicator(int window, String color)
	{
		this.window = window;
		this.type = "MA";
		this.color = color;
		this.drawStyle = "LINEAR";
		this.label = this.type + "(" + this.window + ")";
	}

	public void setWindow(int window)
	{
		this.window = window;
	}

	public ArrayList<Pair<String,String>> getTooltipItems(int mCurIndex)
	{
		ArrayList<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
		if(values!=null)
		{
			if(mCurIndex==-1)
			{
				// -1 means the newest value; on an empty list the index becomes -1 and nothing is
				// added.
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

	public int getWindow()
	{
		return this.window;
	}

	public String toString()
	{
		String result = "";
		result += super.toString();
		result += "/" + this.window;
		return result;
	}

	public MovingAverageIndicator(String cfgInfo)
	{
		super(cfgInfo);
		if (cfgInfo != null)
		{
			String section[] = cfgInfo.split("/");
			if (section.length > 6)
			{
				// A non-numeric window makes Integer.valueOf throw out of the constructor.
				this.window = Integer.valueOf(section[6]);
			}
			// The label is rebuilt after parsing because the base constructor set it to the bare
			// type; without field six it reads MA(0).
			this.label = this.type + "(" + window + ")";
		}
		this.drawStyle = "LINEAR";
	}

}
