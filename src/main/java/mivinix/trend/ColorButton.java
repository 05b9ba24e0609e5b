package mivinix.trend;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

import mivinix.util.ResourceHandler;

/**
 * Button that shows its colour and lets the user choose another one.
 */
public class ColorButton extends JButton {

	private Color color;

	/**
	 * A white colour button.
	 */
	public ColorButton() {
		setColor(Color.white);
		addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The chooser opens on the current colour.
				Color chosen = JColorChooser.showDialog(ColorButton.this,
						ResourceHandler.getInstance("mivinix.trend.InetTrendRcs").getResourceString("COLOR"), color);
				// Null means the dialog was cancelled; the colour stays as it was.
				if (chosen != null) {
					setColor(chosen);
				}
			}
		});
	}

	/**
	 * @param color the colour shown.
	 */
	public void setColor(Color color) {
		this.color = color;
		// A new swatch on each change, so the button shows the new colour.
		setIcon(swatch(color));
	}

	/**
	 * @param paint the paint, null for none.
	 * @return a 48x14 icon filled with the paint, framed in black.
	 */
	public static Icon swatch(Paint paint) {
		return new Icon() {

			public void paintIcon(Component c, Graphics g, int x, int y) {
				// With a null paint only the frame is drawn.
				if (paint != null) {
					((Graphics2D) g).setPaint(paint);
					g.fillRect(x, y, getIconWidth(), getIconHeight());
				}
				g.setColor(Color.black);
				// drawRect covers width + 1 pixels, so the -1 keeps the frame inside the 48x14
				// icon.
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			public int getIconWidth() {
				return 48;
			}

			public int getIconHeight() {
				return 14;
			}
		};
	}

	/**
	 * @return the colour shown.
	 */
	public Color getColor() {
		return color;
	}
}
