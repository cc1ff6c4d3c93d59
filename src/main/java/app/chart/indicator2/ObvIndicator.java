/*
 * Models an OBV indicator as two child series: an OBV line and a moving-average line of it, with
 * the average hidden from the start. Values go in through addObvValue and addMaObvValue and are
 * read back by index for tooltips. Clearing, visibility, layering and serialisation all act on the
 * two children. toString appends a seventh slash field of seven '--'-separated parts, which the
 * String constructor reads back.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class ObvIndicator extends Indicator
{
	/**
	 * The period is only stored, returned by getMaPeriod and saved; nothing here computes with it.
	 */
	int				period	= 0;
	Indicator		obvLine;
	Indicator		maObvLine;

	public ObvIndicator(int period, String obvColor, String maObvColor)
	{
		this.period = period;
		this.type = "OBV";
		this.drawStyle = "LINEAR";
		this.label = "OBV";

		obvLine = new Indicator("OBV", obvColor);
		maObvLine = new Indicator("MAOBV", maObvColor);
		maObvLine.setVisible(false);
		subIndicators.add(obvLine);
		subIndicators.add(maObvLine);
	}

	public void addMaObvValue(Double value)
	{
		if(maObvLine!=null)
		{
			maObvLine.addValue(value);
		}
	}

	public void addObvValue(Double value)
	{
		if(obvLine!=null)
		{
			obvLine.addValue(value);
		}
	}

	public int getMaPeriod()
	{
		return this.period;
	}

	public Indicator getObvLine()
	{
		return this.obvLine;
	}

	public void clear()
	{
		if(obvLine != null)
		{
			obvLine.clear();
		}
		if(maObvLine != null)
		{
			maObvLine.clear();
		}
		
	}

	public ArrayList<Pair<String,String>> getTooltipItems(int mCurIndex)
	{
		ArrayList<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
		if(obvLine!=null && maObvLine!=null)
		{
			ArrayList<Double> obvValues = obvLine.getValues();
			ArrayList<Double> maObvValues = maObvLine.getValues();
			
			if(obvValues != null && maObvLine != null)
			{
				if(mCurIndex==-1)
				{
					// -1 picks the latest point by the OBV series length; each row then checks its
					// own list length before reading.
					mCurIndex = obvLine.getValues().size()-1;
				}
				
				
				String title = this.label + ":";
				result.add(new Pair<String, String>(title, ""));
				
				//选中的OBV点
				if(obvLine.visible && mCurIndex>=0 && mCurIndex < obvLine.getValues().size())
				{
					// The OBV row shows the bare number, because the title row already names the
					// series.
					String value = AppUtils.formatDefault(obvLine.getValues().get(mCurIndex));
					String color = obvLine.getColor();
					result.add(new Pair<String, String>(value, color));
				}
				
				//选中的MAOBV点
				if(maObvLine.visible && mCurIndex>=0 && mCurIndex < maObvLine.getValues().size())
				{
					String value = AppUtils.formatDefault(maObvLine.getValues().get(mCurIndex));
					value = maObvLine.label+":"+value;
					String color = maObvLine.getColor();
					result.add(new Pair<String, String>(value, color));
				}
			}
		}		
		return result;
	}

	/**
	 * False only when both children are missing or hidden.
	 */
	public boolean isVisible()
	{
		boolean v = true;
		if(obvLine == null || !obvLine.isVisible())
		{
			if(maObvLine == null || !maObvLine.isVisible())
			{
				v = false;
			}
			
		}
		return v;
	}

	public String toString()
	{
		String result = "";
		result += super.toString();
		if(obvLine !=null && maObvLine != null)
		{
			// Part order: period, OBV colour, width, visible, MAOBV colour, width, visible.
			result +="/" + this.period + "--" + this.obvLine.getColor() + "--" + this.obvLine.getLineWidth() + "--" + this.obvLine.getVisibleString()
				+ "--" + this.maObvLine.getColor() + "--" + this.maObvLine.getLineWidth() + "--" + this.maObvLine.getVisibleString();
		}
		return result;
	}

	/**
	 * Pushes the layer down to both children; this object's own inherited layer field keeps its
	 * old value.
	 */
	public void setLayer(int pos)
	{
		if(obvLine!=null)
		{
			obvLine.setLayer(pos);
		}
		if(maObvLine!=null)
		{
			maObvLine.setLayer(pos);
		}
	}

	public ObvIndicator(String cfgInfo)
	{
		super(cfgInfo);
		if (cfgInfo != null)
		{
			try
			{
				String parent[] = cfgInfo.split("/");
				if (parent.length > 6)
				{
					String section[] = parent[6].split("--");
					// Fewer than seven parts leave both lines null, so the null checks elsewhere
					// give an empty tooltip, invisible, and a toString without the seventh field.
					if (section.length >= 7)
					{
						this.period = Integer.valueOf(section[0]);
						
						String obvColor = section[1];
						int obvWidth = Integer.valueOf(section[2]);
						boolean obvVisible = section[3].equalsIgnoreCase("true");
						obvLine = new Indicator("OBV",obvColor);
						obvLine.setLineWidth(obvWidth);
						obvLine.setVisible(obvVisible);
						subIndicators.add(obvLine);
						
						String maobvColor = section[4];
						int maobvWidth = Integer.parseInt(section[5]);
						maObvLine = new Indicator("MAOBV",maobvColor);
						maObvLine.setLineWidth(maobvWidth);
						// The saved MAOBV visibility in the last part is not read, so this line is
						// hidden after every load.
						maObvLine.setVisible(false);
						subIndicators.add(maObvLine);
					}
				}

			}
			catch (Exception e)
			{
			}
		}
	}
}
