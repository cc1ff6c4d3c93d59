/*
 * Holds one chart indicator series: a random five-character key, a type and label, a colour, a
 * drawing style, visibility, the values appended one at a time, and any child series. Composite
 * indicators keep their child series in subIndicators and send values there; simple ones use the
 * values list directly. toString and the String constructor share one slash-separated layout,
 * key/type/color/lineWidth/filled/visible, so a saved string rebuilds the same settings.
 * Subclasses add their own parameters as a seventh field. The period and window accessors here do
 * nothing and return 0 unless a subclass overrides them.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class Indicator
{
	protected String key = "";
	protected String type = "";
	protected String color = "";
	protected String label = "";
	protected String drawStyle = "";
	/**
	 * null means no histogram mode; the MACD bar series sets it to POSITIVE_NEGATIVE.
	 */
	String histogramMode = null;
	protected int lineWidth;
	protected boolean visible, filled;
	protected ArrayList<Double> values;
	protected ArrayList<Indicator> subIndicators;
	protected int layer = 0;

	public Indicator()
	{
		this.key = AppUtils.randomAlphanumeric(5);
		this.lineWidth = 1;
		this.visible = true;
		this.filled = false;
		this.values = new ArrayList<Double>();
		this.subIndicators = new ArrayList<Indicator>();
		this.label = "";
		this.drawStyle = "LINEAR";
	}

	public void setLineWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public String getHistogramMode()
	{
		return histogramMode;
	}

	public String getColor()
	{
		// An unset or empty colour falls back to white, so drawing and tooltips get a value, while
		// toString writes the raw field.
		if (this.color != null && !this.color.isEmpty())
		{
			return this.color;
		}
		else
			return "#FFFFFF";
	}

	public String getLabel()
	{
		return label;
	}

	public String getDrawStyle()
	{
		return drawStyle;
	}

	public String getKey()
	{
		return key;
	}

	public String getType()
	{
		return type;
	}

	public int getLayer()
	{
		return layer;
	}

	public ArrayList<Indicator> getSubIndicators()
	{
		return subIndicators;
	}

	public ArrayList<Double> getValues()
	{
		return values;
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	public boolean isFilled()
	{
		return filled;
	}

	public String getFilledString()
	{
		if (filled)
		{
			return "true";
		}
		else
		{
			return "false";
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	public String getVisibleString()
	{
		if (visible)
		{
			return "true";
		}
		else
		{
			return "false";
		}
	}

	public void setHistogramMode(String mode)
	{
		this.histogramMode = mode;
	}

	public String toString()
	{
		// Example: key ab12c, type MA, colour #FF0000, width 2, not filled, visible gives
		// ab12c/MA/#FF0000/2/false/true.
		String result = "";
		result += this.key;
		result += "/" + this.type;
		result += "/" + this.color;
		result += "/" + this.lineWidth;
		result += "/" + this.getFilledString();
		result += "/" + this.getVisibleString();
		return result;
	}

	public void setPeriod(int period)
	{
		
	}

	public int getPeriod()
	{
		return 0;
	}

	public void setWindow(int window)
	{
		
	}

	public int getWindow()
	{
		return 0;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public void setDrawStyle(String drawStyle)
	{
		this.drawStyle = drawStyle;
		
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public ArrayList<Pair<String, String>> getTooltipItems(int mCurIndex)
	{
		// A plain Indicator returns null here, so callers must handle null; the subclasses return
		// a list.
		return null;
	}

	public void addValue(Double value)
	{
		if(values!=null)
		{
			values.add(value);
		}
	}

	public void clear()
	{
		if(values != null)
		{
			values.clear();
		}
		
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setLayer(int pos)
	{
		this.layer = pos;
	}

	public Indicator(String type, String color)
	{
		this.key = AppUtils.randomAlphanumeric(5);
		this.type = type;
		this.label = type;
		this.color = color;
		this.lineWidth = 1;
		this.visible = true;
		this.filled = false;
		this.values = new ArrayList<Double>();
		this.subIndicators = new ArrayList<Indicator>();
		this.drawStyle = "LINEAR";
	}

	public Indicator(String cfgInfo)
	{
		this.key = AppUtils.randomAlphanumeric(5);
		this.lineWidth = 1;
		this.visible = true;
		this.filled = false;
		this.values = new ArrayList<Double>();
		this.subIndicators = new ArrayList<Indicator>();
		this.drawStyle = "LINEAR";
		if (cfgInfo != null)
		{
			// Missing trailing fields keep the defaults set above, so k1/MA sets only key and type
			// and leaves width 1, visible true and colour empty. A non-numeric width makes
			// Integer.valueOf throw out of the constructor.
			String section[] = cfgInfo.split("/");

			if (section.length > 0)
			{
				this.key = section[0];
			}
			if (section.length > 1)
			{
				this.type = section[1];
			}
			if (section.length > 2)
			{
				this.color = section[2];
			}
			if (section.length > 3)
			{
				this.lineWidth = Integer.valueOf(section[3]);
			}
			if (section.length > 4)
			{
				this.filled = section[4].equalsIgnoreCase("true");
			}
			if (section.length > 5)
			{
				this.visible = section[5].equalsIgnoreCase("true");
			}
		}
		// The label copies the type; subclasses rebuild it with their parameters afterwards.
		this.label = this.type;
	}

	
}
