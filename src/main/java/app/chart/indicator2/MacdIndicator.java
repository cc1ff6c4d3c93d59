/*
 * Models a MACD indicator as three child series in subIndicators: a DIF line, a DEA line, and a
 * histogram drawn as BAR in POSITIVE_NEGATIVE mode. Callers feed each series through its own add
 * method, and tooltips read the three lists together at one index. Visibility, clearing and
 * serialisation act on the children, not on the parent's own value list. toString writes the base
 * fields plus a seventh slash field of ten '--'-separated parts, which the String constructor
 * reads back.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class MacdIndicator extends Indicator
{
	/**
	 * The three periods are only stored and shown in the label, tooltip title and saved string;
	 * nothing here computes with them.
	 */
	int				fastPeriod	= 0;
	int				slowPeriod	= 0;
	int				signalPeriod = 0;
	Indicator		difLine;
	Indicator		deaLine;
	Indicator		histogramLine;

	public MacdIndicator(int dif, int dea, int bar, String difColor, String deaColor)
	{
		this.fastPeriod = dif;
		this.slowPeriod = dea;
		this.signalPeriod = bar;
		this.type = "MACD";
		this.drawStyle = "LINEAR";
		// Example: MacdIndicator(12, 26, 9, ...) gets the label MACD(12,26,9).
		this.label = this.type + "(" + dif + "," + dea + "," + bar + ")";
		
		difLine = new Indicator("DIF",difColor);
		deaLine = new Indicator("DEA",deaColor);
		// The histogram has an empty colour, so its getColor returns white, and its tooltip row
		// carries an empty colour.
		histogramLine = new Indicator("MACD","");
		histogramLine.setDrawStyle("BAR");
		histogramLine.setHistogramMode("POSITIVE_NEGATIVE");
		subIndicators.add(difLine);
		subIndicators.add(deaLine);
		subIndicators.add(histogramLine);
	}

	public void addDeaValue(Double value)
	{
		if(deaLine!=null)
		{
			deaLine.addValue(value);
		}
	}

	public void addDifValue(Double value)
	{
		if(difLine!=null)
		{
			difLine.addValue(value);
		}
	}

	public void addHistogramValue(Double value)
	{
		if(histogramLine!=null)
		{
			histogramLine.addValue(value);
		}
	}

	public Indicator getDeaLine()
	{
		return deaLine;
	}

	public Indicator getDifLine()
	{
		return difLine;
	}

	public int getSlowPeriod()
	{
		return slowPeriod;
	}

	public Indicator getHistogramLine()
	{
		return histogramLine;
	}

	public int getSignalPeriod()
	{
		return signalPeriod;
	}

	public int getFastPeriod()
	{
		return fastPeriod;
	}

	public void setSlowPeriod(int slowPeriod)
	{
		this.slowPeriod = slowPeriod;
	}

	public void setSignalPeriod(int signalPeriod)
	{
		this.signalPeriod = signalPeriod;
	}

	public void setFastPeriod(int fastPeriod)
	{
		this.fastPeriod = fastPeriod;
	}

	public void clear()
	{
		if(difLine!=null)
		{
			difLine.clear();
		}
		if(deaLine!=null)
		{
			deaLine.clear();
		}
		if(histogramLine!=null)
		{
			histogramLine.clear();
		}
	}

	public ArrayList<Pair<String,String>> getTooltipItems(int mCurIndex)
	{
		ArrayList<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
		if(difLine!=null && deaLine!=null && histogramLine!=null)
		{
			ArrayList<Double> difValues = difLine.getValues();
			ArrayList<Double> deaValues = deaLine.getValues();
			ArrayList<Double> barValues = histogramLine.getValues();
			
			if(difValues != null && deaValues != null && barValues != null)
			{
				// -1 selects the latest point, measured by the DIF series length; each row below
				// checks its own series length, so series of unequal length skip rows instead of
				// throwing.
				if(mCurIndex==-1)
				{
					mCurIndex = difLine.getValues().size()-1;
				}
				
				
				// The title row is added whenever all three series exist, so an index that is out
				// of range for every series still yields a one-item list.
				String title = this.type + "(" + this.fastPeriod + "," + this.slowPeriod + "," + this.signalPeriod + ")";
				result.add(new Pair<String, String>(title, ""));
				
				//选中的DIF点
				if(difLine.visible && mCurIndex>=0 && mCurIndex < difLine.getValues().size())
				{
					String value = AppUtils.formatDefault(difLine.getValues().get(mCurIndex));
					value = difLine.label+":"+value;
					String color = difLine.getColor();
					result.add(new Pair<String, String>(value, color));
				}
				
				//选中的DEA点
				if(deaLine.visible && mCurIndex>=0 && mCurIndex < deaLine.getValues().size())
				{
					String value = AppUtils.formatDefault(deaLine.getValues().get(mCurIndex));
					value = deaLine.label+":"+value;
					String color = deaLine.getColor();
					result.add(new Pair<String, String>(value, color));
				}
				
				//选中的MACD点
				if(histogramLine.visible && mCurIndex>=0 && mCurIndex < histogramLine.getValues().size())
				{
					String value = AppUtils.formatDefault(histogramLine.getValues().get(mCurIndex));
					value = histogramLine.label+":"+value;
					result.add(new Pair<String, String>(value, ""));
				}
				
			}
		}
		return result;
	}

	/**
	 * True when at least one child series is visible; the parent's own visible flag is not
	 * consulted.
	 */
	public boolean isVisible()
	{
		boolean v = false;
		if(difLine != null && difLine.isVisible())
		{
			v = true;
		}
		else if(deaLine != null && deaLine.isVisible())
		{
			v = true;
		}
		else if(histogramLine != null && histogramLine.isVisible())
		{
			v = true;
		}
		return v;
	}

	public String toString()
	{
		String result = "";
		result += super.toString();
		if(difLine!=null && deaLine!=null && histogramLine!= null)
		{
			// Part order: fast, slow, signal, DIF colour, width, visible, DEA colour, width,
			// visible, histogram visible.
			result +="/" + this.fastPeriod + "--" + this.slowPeriod + "--" + this.signalPeriod + "--" + this.difLine.getColor() + "--" + this.difLine.getLineWidth() + "--" + this.difLine.getVisibleString()
				+ "--" + this.deaLine.getColor() + "--" + this.deaLine.getLineWidth() + "--" + this.deaLine.getVisibleString()
				+ "--" + this.histogramLine.getVisibleString();
		}
		return result;
	}

	public MacdIndicator(String cfgInfo)
	{
		super(cfgInfo);
		// super(cfgInfo) reads fields 0 to 5. The periods come only from field 6 and stay 0 if it is
		// missing or short.
		this.fastPeriod = 0;
		this.slowPeriod = 0;
		this.signalPeriod = 0;
		
		if (cfgInfo != null)
		{
			// A parse error part-way keeps the children already built, so a bad DEA width leaves
			// difLine set and deaLine null.
			try
			{
				String parent[] = cfgInfo.split("/");
				if (parent.length > 6)
				{
					String section[] = parent[6].split("--");
					// With fewer than ten parts no children are created, and the null checks
					// elsewhere give an empty tooltip, invisible, and a toString without the
					// seventh field.
					if (section.length >= 10)
					{
						this.fastPeriod = Integer.valueOf(section[0]);
						this.slowPeriod = Integer.valueOf(section[1]);
						this.signalPeriod = Integer.valueOf(section[2]);
						
						String difColor = section[3];
						int difWidth = Integer.valueOf(section[4]);
						boolean difVisible = section[5].equalsIgnoreCase("true");
						difLine = new Indicator("DIF",difColor);
						difLine.setLineWidth(difWidth);
						difLine.setVisible(difVisible);
						subIndicators.add(difLine);
						
						String deaColor = section[6];
						int deaWidth = Integer.parseInt(section[7]);
						boolean deaVisible = section[8].equalsIgnoreCase("true");
						deaLine = new Indicator("DEA",deaColor);
						deaLine.setLineWidth(deaWidth);
						deaLine.setVisible(deaVisible);
						subIndicators.add(deaLine);
						
						// Only the histogram's visibility is restored; its width and colour are
						// not in the saved string.
						boolean histogramVisible = section[9].equalsIgnoreCase("true");
						histogramLine = new Indicator("MACD","");
						histogramLine.setDrawStyle("BAR");
						histogramLine.setHistogramMode("POSITIVE_NEGATIVE");
						histogramLine.setVisible(histogramVisible);
						subIndicators.add(histogramLine);
						
					}
				}

			}
			catch (Exception e)
			{
			}
		}
	}
}
