package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.dao.impl.connector.CommunicationChannelListener;
import com.vallevia.controlmaestro.studio.manager.EventManager;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.tools.io.ReverseDataInputStream;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import mivinix.trend.TrendCfg;
import mivinix.trend.TrendManager;

/**
 * The chart module: the trend of a chart file of the server (.xml or .rcc),
 * under its menu bar. A trend changed in its dialogs is saved when its window
 * closes, in the user's working directory under the chart's name (.rcc and
 * .xml). The trend is told when the connection to the server is lost.
 */
public class ChartModule extends JPanel implements CommunicationChannelListener {

	private static final long serialVersionUID = 1L;

	private final TrendManager trendManager;

	/** The file the trend is saved to. */
	private final String saveFile;

	/** Tells the module that the connection to the server is lost. */
	private final EventManager eventManager;

	/**
	 * Load the chart file and start its trend.
	 * 
	 * @param container the container of the module.
	 * @param moduleProperties the chart module properties.
	 * @throws IOException if the chart file cannot be read.
	 * @throws SAXException if the .xml chart file cannot be parsed.
	 * @throws ParserConfigurationException if no XML parser is available.
	 */
	public ChartModule(ModuleContainer container, ModuleProperties moduleProperties) throws IOException,
			SAXException, ParserConfigurationException {
		super(new BorderLayout());
		ChartModuleProperties properties = (ChartModuleProperties) moduleProperties;
		CMPlatform platform = CMPlatform.getInstance();
		String name = properties.getName();
		TrendCfg trendCfg;
		// The stream closes when this block ends, so the trend configuration is read from it here
		// only.
		try (InputStream in = platform.getServerResource(properties.getDirectory() + "/" + name).openStream()) {
			// The test ignores case, so ".RCC" is also read as binary; every other name, not only
			// ".xml", is parsed as XML.
			if (name.toLowerCase().endsWith(".rcc")) {
				trendCfg = new TrendCfg(new ReverseDataInputStream(in), this);
			} else {
				trendCfg = new TrendCfg(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in), this);
			}
		}
		// Only the last extension is replaced: "trend.xml" gives "trend.rcc", "a.b.xml" gives
		// "a.b.rcc", and "trend" gives "trend.rcc".
		saveFile = new File(System.getProperty("user.dir"), name.replaceFirst("\\.[^.]*$", "") + ".rcc").getPath();

		trendManager = new TrendManager(container, platform.getMode(), trendCfg, properties);
		// The menu is hidden before the menu bar is fetched.
		if (!container.getStartOptions().menuVisible) {
			trendManager.setMenuVisible(false);
		}
		JMenuBar menuBar = trendManager.getMenuBar();
		// getMenuBar may return null, and then no bar is added.
		if (menuBar != null) {
			add(menuBar, BorderLayout.NORTH);
		}
		add(trendManager, BorderLayout.CENTER);
		trendManager.enableCommands(platform.getUserManager().getCommands());
		trendManager.commConnected();
		eventManager = platform.getEventManager();
		// The listener is registered last, so a broken connection only reaches a fully built
		// trend.
		eventManager.addCommunicationListener(this);
	}

	/**
	 * The connection to the server is lost: the trend no longer reads history.
	 */
	public void communicationBroken() {
		trendManager.commBroken();
	}

	/**
	 * The window closes: stop the trend and save it if it was changed.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();
		// The listener goes before the trend stops, so no broken event reaches a stopped trend.
		eventManager.removeCommunicationListener(this);
		trendManager.stop();
		// An unchanged trend writes nothing; a changed one goes to the local working directory,
		// not back to the server.
		if (trendManager.isModified()) {
			trendManager.save(saveFile);
		}
	}
}
