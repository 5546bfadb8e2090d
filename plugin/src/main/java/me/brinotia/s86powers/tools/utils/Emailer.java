/*
 * sendError names the plugin class the error came from and logs it at SEVERE, with the full stack
 * or only the message depending on showErrorStacks. Then, if emails are enabled and JavaMail has
 * not been found missing, it mails a report. Mail builds an SMTP session from the errors.*
 * settings, each with a default, and puts the printed stack trace in the body. findIndex locates
 * the first plugin frame that is not one of the logging wrappers.
 */
package me.brinotia.s86powers.tools.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reports errors: logs each one, and mails a report to the address in config.yml when
 * errors.send-emails is on.
 */
public class Emailer {
	
	private S86Powers plugin;
	/**
	 * Cleared the first time the JavaMail classes cannot be found, and never set again, so later
	 * errors skip mailing without retrying.
	 */
	private boolean canSend = true;
	
	public Emailer(S86Powers plugin) {
		this.plugin = plugin;
	}
	
	public String findClass(StackTraceElement[] stack) {
		return plugin.findClass(stack);
	}
	
	/**
	 * Index of the frame that findClass names, or -1 when no frame is from this plugin.
	 */
	public int findIndex(StackTraceElement[] stack) {
		for (int i = 0; i < stack.length; i++) {
			// Frames from the logging wrappers are passed over, so the index lands on the plugin
			// code that threw rather than on the wrapper that invoked it.
			if (stack[i].getClassName().contains("me.brinotia") && !stack[i].getClassName().contains("LoggedPluginManager")
					&& !stack[i].getClassName().contains("LoggedScheduler"))
				return i;
		}
		return -1;
	}
	
	public void sendError(Throwable error) {
		String where = findClass(error.getStackTrace());
		if (plugin.getConfigs().getMainConfig().showErrorStacks())
			plugin.getLogger().log(Level.SEVERE, error.getClass().getSimpleName() + " in " + where, error);
		else
			plugin.getLogger().severe(error.getClass().getSimpleName() + " in " + where + ": " + error.getMessage());
		if (plugin.getConfigs().getMainConfig().sendEmails() && canSend) {
			try {
				Mail.send(plugin, error, where);
			} catch (NoClassDefFoundError e) {
				plugin.getLogger().warning("JavaMail could not be loaded, error emails will not be sent.");
				canSend = false;
			}
		}
	}
	
	/**
	 * Kept apart so that JavaMail is only loaded when a mail is sent.
	 */
	private static class Mail {
		
		private static void send(S86Powers plugin, Throwable error, String where) {
			YamlConfiguration config = plugin.getConfig();
			Properties props = new Properties();
			props.put("mail.smtp.host", config.getString("errors.smtp-host", "localhost"));
			// Stored as a String because Properties.getProperty returns null for values that are
			// not strings.
			props.put("mail.smtp.port", String.valueOf(config.getInt("errors.smtp-port", 25)));
			StringWriter stack = new StringWriter();
			error.printStackTrace(new PrintWriter(stack));
			try {
				MimeMessage message = new MimeMessage(Session.getInstance(props));
				message.setFrom(new InternetAddress(config.getString("errors.email-sender", "s86powers@localhost")));
				// InternetAddress.parse accepts a comma-separated list, so several recipients may
				// be configured.
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(config.getString("errors.email-recipient", "")));
				message.setSubject("S86 Powers v" + plugin.getDescription().getVersion() + ": " + error.getClass().getSimpleName() + " in " + where);
				message.setText(stack.toString());
				Transport.send(message);
			} catch (MessagingException e) {
				plugin.getLogger().warning("Error email could not be sent: " + e.getMessage());
			}
		}
	}
}
