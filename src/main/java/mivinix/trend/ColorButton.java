package mivinix.trend;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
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

	private Color color = Color.white;

	/**
	 * A white colour button.
	 */
	public ColorButton() {
		setIcon(new Icon() {

			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.black);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			public int getIconWidth() {
				return 48;
			}

			public int getIconHeight() {
				return 14;
			}
		});
		addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(ColorButton.this,
						ResourceHandler.getInstance("mivinix.trend.InetTrendRcs").getResourceString("COLOR"), color);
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
		repaint();
	}

	/**
	 * @return the colour shown.
	 */
	public Color getColor() {
		return color;
	}
}
