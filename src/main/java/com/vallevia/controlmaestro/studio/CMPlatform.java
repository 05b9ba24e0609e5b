package com.vallevia.controlmaestro.studio;

import com.vallevia.controlmaestro.studio.alarm.AlarmManager;
import com.vallevia.controlmaestro.studio.dao.PlatformDAO;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.impl.CMAppletPlatformImpl;
import com.vallevia.controlmaestro.studio.impl.CMPlatformImpl;
import com.vallevia.controlmaestro.studio.impl.CMServerPlatformImpl;
import com.vallevia.controlmaestro.studio.manager.Configuration;
import com.vallevia.controlmaestro.studio.manager.EventManager;
import com.vallevia.controlmaestro.studio.manager.UserManager;
import com.vallevia.controlmaestro.studio.manager.WindowManager;
import com.vallevia.controlmaestro.studio.object.ObjectManager;
import com.vallevia.controlmaestro.studio.type.ApplicationFiles;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.StartInformation;
import com.vallevia.controlmaestro.studio.type.WindowFrame;
import com.vallevia.tools.Logger;
import com.vallevia.tools.Version;
import com.vallevia.tools.Watchable;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.WindowConstants;

import mivinix.util.AlarmFilterParser;

/**
 * <h1>Description</h1>
 * <p>
 * The platform "layer" is a structure built to run over the PlatformDAO layer.
 * A platform can be started to run specific module (widget) identified by their
 * class name. The platform layer is also responsible for initializing all
 * services and maintain user connection. In other words, the platform layer
 * allows three things<br>
 * <br>
 * (1) Connect to a server. <br>
 * (2) Start services. <br>
 * (3) Start modules.<br>
 * <br>
 * Platform can be run in multiple mode :<br>
 * <ul>
 * <li>- Normal mode (using singleton) : the platform create and maintain a list
 * of window each one could have multiple modules.</li>
 * <li>- PDA mode : the platform create a unique window to host modules.</li>
 * <li>- Applet mode : the platform does not create any window, it's the job of
 * the user to provide any (a JApplet or JDialog).</li>
 * </ul>
 * </p>
 * 
 */
public abstract class CMPlatform implements Watchable {
	
	/**
	 * Define platform state. This constant means that the platform start
	 * process has not been run.
	 */
	public static final int STATE_NOT_INITIALIZED = 0;

	/**
	 * Define platform state. This constant means a connection between the
	 * platform and the server has been established.
	 */
	public static final int STATE_USER_REQUESTER_CONNECTED = 1;

	/**
	 * Define platform state. This constant means a connection between the
	 * platform and the server has been established.
	 */
	public static final int STATE_USER_READY = 2;

	/**
	 * Define platform state. This constant means a connection between the
	 * platform and the server has been established and the user has been logged
	 * in.
	 */
	public static final int STATE_USER_AUTHENTICATED = 3;

	/**
	 * Platform mode.
	 */
	public static final int MODE_NONE = 0;

	/**
	 * Platform mode.
	 */
	public static final int MODE_PDA = 1;
	
	/**
	 * Platform mode.
	 */
	public static final int MODE_APPLET = 2;

	/**
	 * Platform mode.
	 */
	public static final int MODE_APPLICATION = 3;
	
	/** Current platform create instance. */
	protected static CMPlatform singleton = null;
	
	/** Mutex object used for singleton. */
	protected static final Object mutex = new Object();
	
	/** Platform count, used for debugging purpose.  */
	private static int PLATFORM_COUNT = 0;
	
	/** The platform ID. */
	private final int platformID = ++PLATFORM_COUNT;
	
	/** Platform mode. */
	private int mode = MODE_NONE;

	/** Platform state. */
	private int state = STATE_NOT_INITIALIZED;
	
	/** Platform windows. */
	private final List<PlatformWindow> windows = new ArrayList<PlatformWindow>();
	
	/** Advanced informations. */
	private final StatusInformation advancedInfo = new StatusInformation(null);
	
	/** Platform singleton modules */
	private Hashtable<String, Container> startedSingletonInstance = new Hashtable<String, Container>();
	
	/**
	 * Default Constructor : create a new Platform instance.
	 */
	protected CMPlatform() {
		Logger.forceDisplay(1, "Version: " + Version.ID);
	}

	/**
	 * Return the "single static instance of the platform".
	 * 
	 * @return the "singleton" platform or null if it has not been created.
	 */
	public static final CMPlatform getInstance() {
		// This may return null before a create*Instance call or after stop().
		return singleton;
	}
	
	/**
	 * Create a platform in PDA mode. If a platform has already been created, an
	 * exception will be raised.
	 * 
	 * @return the platform created.
	 * @throws InitializationException
	 *             if the platform has already been created.
	 */
	public static final CMPlatform createPDAInstance() throws InitializationException {
		// All factory methods lock the same mutex, so two threads cannot both see a null singleton
		// and each create a platform.
		synchronized (mutex) {
			if (singleton != null) {
				throw new InitializationException("Platform");
			}
			singleton = new CMPlatformImpl();
			// The mode is assigned only after the constructor returns, so code in the
			// CMPlatformImpl constructor that calls getMode() still sees MODE_NONE.
			singleton.mode = MODE_PDA;
			Logger.info("PDA Platform created.");

			return singleton;
		}
	}

	/**
	 * Create a platform in Application mode. If a platform has already been created, an
	 * exception will be raised.
	 * 
	 * @return the platform created.
	 * @throws InitializationException
	 *             if the platform has already been created.
	 */
	public static final CMPlatform createApplicationInstance() throws InitializationException {
		synchronized (mutex) {
			if (singleton != null) {
				throw new InitializationException("Platform");
			}
			singleton = new CMPlatformImpl();
			singleton.mode = MODE_APPLICATION;
			Logger.info("Application Platform created");

			return singleton;
		}
	}

	/**
	 * Create an Applet platform instance. If a platform instance has already been
	 * created and that platform is not an Applet Platform, an Exception will be
	 * raised. If a platform instance has been created and that platform is an
	 * Applet Platform, then that platform will return.
	 * 
	 * @return the AppletPlatform instance created.
	 * @throws InitializationException
	 *             if a platform instance has already been created and that
	 *             platform is not an Applet Platform.
	 */
	public static final CMPlatform createAppletInstance() throws InitializationException {
		synchronized (mutex) {
			if (singleton != null) {
				// A repeated applet request is idempotent and returns the existing applet
				// platform. Any other kind of existing platform makes the call fail.
				if (!(singleton instanceof CMAppletPlatformImpl)) {
					throw new InitializationException("Platform");
				}
				return singleton;
			}
			singleton = new CMAppletPlatformImpl();
			singleton.mode = MODE_APPLET;
			return singleton;
		}
	}
	
	/**
	 * Create an Server platform instance. If a platform instance has already
	 * been created and that platform is not an Server Platform, an Exception
	 * will be raised. If a platform instance has been created and that platform
	 * is an Server Platform, then that platform will return.
	 * 
	 * @return the ServerPlatform instance created.
	 * @throws InitializationException
	 *             if a platform instance has already been created and that
	 *             platform is not a Server Platform.
	 */
	public static final CMPlatform createPlatformServerInstance() throws InitializationException {
		synchronized (mutex) {
			if (singleton != null) {
				// This follows the applet rule: a repeated call returns the existing server
				// platform, and any other kind of existing platform is rejected.
				if (!(singleton instanceof CMServerPlatformImpl)) {
					throw new InitializationException("Platform");
				}
				return singleton;
			}
			singleton = new CMServerPlatformImpl();
			singleton.mode = MODE_APPLET;
			return singleton;
		}
	}

	/**
	 * Return the mode current used.
	 * 
	 * @return the mode current used.
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * Return true if the server start process has validated the specified
	 * state, false otherwise.
	 * 
	 * @param state
	 *            state to test.
	 * @return true if the server start process has validated the specified
	 *         state, false otherwise.
	 */
	public boolean isStatePassed(int state) {
		// States are ordered numerically, so a passed state covers every lower one. For example,
		// with state 3 (authenticated), isStatePassed(1) and isStatePassed(2) are both true.
		return this.state >= state;
	}

	/**
	 * Return advanced informations.
	 * 
	 * @return advanced informations.
	 */
	public StatusInformation getAdvancedInfo() {
		return advancedInfo;
	}
	
	/**
	 * Indicates if the module should be start or not by verifying if it
	 * is a singleton and if it has already been started.
	 * <br><br>
	 * @param module Module to test.
	 * @return true if the module should be start, false otherwise.
	 */
	public final synchronized boolean shouldModuleBeStarted(ModuleProperties module) {
		// Singletons are keyed by the module's class name, so two ModuleProperties instances of
		// the same class count as one module. A non-singleton module is always allowed.
		return !module.isSingleton() || !startedSingletonInstance.containsKey(module.getClass().getName());
	}
	
	/**
	 * Obtains the module container if the singleton module has already the
	 * started Method must be call after using the shouldStartModule Method.
	 *
	 * @param module Module to test.
	 * @return the module container if it exists otherwise null.
	 */
	public final synchronized Container getModuleContainer(ModuleProperties module) {
		// This returns the container that startModule stored, which is always a WindowFrame.
		if (module.isSingleton() && startedSingletonInstance.containsKey(module.getClass().getName())) {
			return startedSingletonInstance.get(module.getClass().getName());
		}
		return null;
	}
	
	/**
	 * Remove a module from the singleton map.
	 * <br><br>
	 * @param module Module to remove from the singleton list.
	 */
	private final synchronized void removeModuleFromSingletonList(ModuleProperties module) {
		if (module.isSingleton() && startedSingletonInstance.containsKey(module.getClass().getName())) {
			startedSingletonInstance.remove(module.getClass().getName());
		}
	}

	/**
	 * Start a module inside a new platform window created for the specified
	 * container.
	 * 
	 * @param uiContainer
	 *            UI container.
	 * @param module
	 *            Module properties
	 * @param options
	 *            Start options.
	 * @return the start information (platform window, layout and module
	 *         container).
	 * @throws InitializationException
	 *             if it's not possible to create the module.
	 */
	public final synchronized StartInformation startModule(final Container uiContainer, final ModuleProperties module,
		StartOptions options) throws InitializationException {

		if (!isInitialized()) {
			throw new InitializationException("Platform");
		}

		// The check and the put at the WindowFrame branch both run under this object's lock.
		// Concurrent startModule calls therefore cannot both start the same singleton.
		if (!shouldModuleBeStarted(module)) {
			throw new InitializationException("Singleton");
		}
		
		// A null options value means the defaults: LAYOUT_SINGLE, KEYBOARD_CENTER and a visible
		// menu.
		if (options == null) {
			options = new StartOptions();
		}

		// This can throw if the container is already used. The window joins the list before its
		// layout is created.
		final PlatformWindow window = createPlatformWindow(uiContainer);
		windows.add(window);

		PlatformLayout layout = window.createPlatformLayout(options);

		ModuleContainer moduleContainer = null;
		// Only LAYOUT_SINGLE gets a module container here. With LAYOUT_MULTIPLE the returned
		// StartInformation holds a null module container.
		if (options.layout == StartOptions.LAYOUT_SINGLE) {
			moduleContainer = layout.createModuleContainer(module, options);
		}

		if (uiContainer instanceof WindowFrame) {
			final WindowFrame windowFrame = (WindowFrame) uiContainer;
			
			if (module.isSingleton()) {
				// A singleton is recorded only when its container is a WindowFrame. A singleton
				// started in any other container is never added, so shouldModuleBeStarted keeps
				// returning true for it.
				startedSingletonInstance.put(module.getClass().getName(), uiContainer);
			}
			
			// With DO_NOTHING_ON_CLOSE the listener below decides what closing does. The frame is
			// hidden only when window.close() returns true; otherwise it stays open and the
			// singleton stays registered.
			windowFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			windowFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					if (window.close()) {
						if (module.isSingleton()) {
							// The singleton entry is dropped only after a successful close, which
							// lets the same module class be started again.
							removeModuleFromSingletonList(module);
						}
						windowFrame.setVisible(false);
						// The listener removes itself, so a later close event on this frame does
						// not run window.close() a second time.
						windowFrame.removeWindowListener(this);
					}
				}
			});
		}
		

		return new StartInformation(window, layout, moduleContainer);
	}

	/**
	 * Initialize the platform (connect it to a server and start all necessary
	 * services).
	 * 
	 * @param server
	 *            server server URL.
	 * @param realm
	 *            calling realm.
	 * @param applicationArguments
	 *            application arguments.
	 * @throws InitializationException
	 *             if the platform has already been initialized or if the
	 *             initialization failed.
	 */
	protected abstract void init(String server, String realm, Object[] applicationArguments) throws InitializationException;

	/**
	 * Return <code>true</code> if the platform has been initialized, false
	 * otherwise.
	 * 
	 * @return <code>true</code> if the platform has been initialized, false
	 *         otherwise.
	 */
	public abstract boolean isInitialized();

	/**
	 * Initialize the platform (connect it to a server and start all necessary
	 * services) and wait until the system is ready.
	 * 
	 * @param server
	 *            server path.
	 * @param realm
	 *            calling realm.
	 * @param applicationArguments
	 *            application arguments.
	 * @throws InitializationException
	 *             if the platform has already been initialized or if the
	 *             initialization failed.
	 */
	public abstract void start(String server, String realm, Object[] applicationArguments) throws InitializationException;

	/**
	 * Stop the platform : reset its state, forget its windows and clean up the
	 * platform singleton.
	 */
	public void stop() {
		// The windows are dropped from the list without being unloaded or closed;
		// deletePlatformWindow is the method that does both.
		state = STATE_NOT_INITIALIZED;
		windows.clear();
		destroy();
	}

	/**
	 * Free all ressources used by an platform.
	 */
	protected void destroy() {
		// Clearing the singleton allows a later create*Instance call to build a new platform.
		singleton = null;
	}

	/**
	 * Exit the platform : stop it cleanly and exit the jvm.
	 */
	public final void exit() {
		stop();
		Logger.info("Exit.");
		// exit() never returns. The JVM ends with status 0 after stop().
		System.exit(0);
	}

	/**
	 * Return the configuration object.
	 * 
	 * @return the configuration object if the platform has been started, null
	 *         otherwise.
	 */
	public abstract Configuration getConfiguration();

	/**
	 * Return the event manager.
	 * 
	 * @return the event manager.
	 */
	public abstract EventManager getEventManager();
	
	/**
	 * Return the user manager.
	 * 
	 * @return the user manager.
	 */
	public abstract UserManager getUserManager();

	/**
	 * Return the platform dao.
	 * 
	 * @return the platform dao.
	 */
	public abstract PlatformDAO getPlatformDAO();

	/**
	 * Return the object manager.
	 * 
	 * @return the object manager.
	 */
	public abstract ObjectManager getObjectManager();

	/**
	 * Return the alarm manager.
	 * 
	 * @return the alarm manager if the singleton has been started, null
	 *         otherwise.
	 */
	public abstract AlarmManager getAlarmManager();

	/**
	 * Return the application files.
	 * 
	 * @return the application files.
	 */
	public abstract ApplicationFiles getApplicationFiles();

	/**
	 * Return the alarm filter parser.
	 * 
	 * @return the filter parser.
	 */
	public abstract AlarmFilterParser getAlarmFilterManager();

	/**
	 * Return the windows manager.
	 * 
	 * @return the windows manager if the platform is connected to the server or null otherwise.
	 */
	public abstract WindowManager getWindowManager();
	
	/**
	 * @return Returns the server.
	 */
	public abstract String getServer();

	/**
	 * Read and return the URL of a server resource.
	 * 
	 * @param resourceName
	 *            name of the resource to be read.
	 * @return the URL of the resource.
	 */
	public abstract URL getServerResource(String resourceName);

	/**
	 * Read and return the URL of a docs resource.
	 * 
	 * @param resourceName
	 *            name of the resource to be read.
	 * @return the URL of the resource.
	 */
	public abstract URL getDocsResource(String resourceName);

	/**
	 * @return Return an array of Platform Window (copy).
	 */
	public PlatformWindow[] getWindows() {
		// The caller gets a copy, so later adds or removes do not affect an array it is iterating.
		return windows.toArray(new PlatformWindow[0]);
	}
	
	/**
	 * Create the file with the specified name in the server and return its output stream.
	 * @param fileName File name.
	 * @return the output stream of the file to upload.
	 */
	public abstract OutputStream createFile(String fileName) throws IOException;

	/**
	 * Return the module container with the specified window name (ignore case), null
	 * if not found.
	 * 
	 * @param name
	 *            module container name
	 * @return the module container.
	 */
	public ModuleContainer getModuleContainer(String name) {
		// A null or empty name never matches any container.
		if (name == null || "".equals(name)) {
			return null;
		}

		// Only the argument is lowercased. A container matches only when getWindowName() itself
		// returns the lowercase form. The first match in window start order wins.
		name = name.toLowerCase();

		for (PlatformWindow window : windows) {
			PlatformLayout layout = window.getPlatformLayout();
			ModuleContainer[] apps = layout.getModuleContainers();
			for (int j = 0; j < apps.length; j++) {
				if (name.equals(apps[j].getWindowName())) {
					return apps[j];
				}
			}
		}

		return null;
	}

	/**
	 * Unload and close the specified platform window, then remove it from the
	 * platform.
	 * 
	 * @param window Platform window to close.
	 */
	public void deletePlatformWindow(PlatformWindow window) {
		if (window != null) {
			// The window is unloaded before it is closed, and it is removed from the list even if
			// close() returns false.
			window.unload();
			window.close();
			windows.remove(window);
		}
	}

	/**
	 * Return the module container with the specified window name (ignore case)
	 * and classname (ignore case), null if not found.
	 * 
	 * @param name
	 *            parent window name.
	 * @param moduleClass
	 *            module class name.
	 * @return the module container.
	 */
	public ModuleContainer getModuleContainerByClass(String name, String moduleClass) {
		// If either value is null or empty, the lookup returns null without searching.
		if (name == null || "".equals(name) || moduleClass == null || "".equals(moduleClass)) {
			return null;
		}

		name = name.toLowerCase();
		// As with the name, only the arguments are lowercased before the exact comparisons below.
		// Both values must match.
		moduleClass = moduleClass.toLowerCase();

		for (PlatformWindow window : windows) {
			PlatformLayout layout = window.getPlatformLayout();
			ModuleContainer[] apps = layout.getModuleContainers();
			for (int j = 0; j < apps.length; j++) {
				if (name.equals(apps[j].getWindowName()) && moduleClass.equals(apps[j].getModuleClass())) {
					return apps[j];
				}
			}
		}

		return null;
	}

	/**
	 * Set the platform's state (used internally).
	 * 
	 * @param state new state.
	 */
	public void setState(int state) {
		// No range check is done. A value outside 0 to 3 shows as "Unknown" in status text but
		// still takes part in the numeric comparison in isStatePassed.
		this.state = state;
	}

	/**
	 * Create a new platform window.
	 * 
	 * @param container
	 *            container to host the platform window.
	 * @return the platform window created.
	 * @throws InitializationException
	 *             if the container is already used.
	 */
	protected abstract PlatformWindow createPlatformWindow(Container container) throws InitializationException;

	/**
	 * {@inheritDoc}
	 */
	public StatusInformation getStatusInformation() {
		// A new snapshot is built on each call. Several getters may return null before the
		// platform is started.
		StatusInformation info = new StatusInformation(this);
		info.add("Build", Version.ID);
		info.add("Revision", Version.REVISION);
		info.add("Platform ID", platformID);
		info.add("Mode", _getModeText());
		info.add("State", _getStateText());
		info.add("Initialized", isInitialized());
		info.add("Configuration", getConfiguration());
		info.add("MivinixDAO", getPlatformDAO());
		info.add("User", getUserManager());
		info.add("Mivinix Files", getApplicationFiles());
		info.add("Object Manager", getObjectManager());
		info.add("Alarm Manager", getAlarmManager());
		info.add("Alarm Filter Manager", getAlarmFilterManager());
		info.add("Event Manager", getEventManager());
		info.add("Advanced Info.", advancedInfo);

		return info;
	}

	/**
	 * Return the text mode of the platform.
	 * 
	 * @return the text mode of the platform.
	 */
	private String _getModeText() {
		// MODE_NONE falls through to "Unknown".
		switch (getMode()) {
		case MODE_PDA:
			return "PDA";
		case MODE_APPLET:
			return "Applet";
		case MODE_APPLICATION:
			return "Application";
		default:
			return "Unknown";
		}
	}

	/**
	 * Return the text state of the platform.
	 * 
	 * @return the text state of the platform.
	 */
	private String _getStateText() {
		switch (state) {
		case STATE_NOT_INITIALIZED:
			return "Not initialized";
		case STATE_USER_REQUESTER_CONNECTED:
			return "User requester connected";
		case STATE_USER_READY:
			return "User ready";
		case STATE_USER_AUTHENTICATED:
			return "User authentified";
		default:
			return "Unknown";
		}
	}
	
	/**
	 * <h1>Description</h1>
	 * <p>
	 * This class encasulate platform options.
	 * </p>
	 * 
	 */
	public static final class StartOptions {
		
		/**
		 * Keyboard position
		 */
		public static final int KEYBOARD_CENTER = 0;

		/**
		 * Keyboard position
		 */
		public static final int KEYBOARD_LEFT = 1;

		/**
		 * Keyboard position.
		 */
		public static final int KEYBOARD_RIGHT = 2;
		
		/**
		 * Layout start mode.
		 */
		public static final int LAYOUT_SINGLE=0;

		
		/**
		 * Layout start mode
		 */
		public static final int LAYOUT_MULTIPLE = 1;
		
		/** Keyboard location for the PDA platform. */
		public int pdaKeybardLocation;
		
		/** Layout kind */
		public int layout;

		/** Menu visible. */
		public boolean menuVisible = true;
		
		/**
		 * Default constructor
		 */
		public StartOptions() {}
	}

}
