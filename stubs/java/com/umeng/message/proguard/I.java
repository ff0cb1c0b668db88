/*
 * Stand-in for a class of the Umeng push SDK (com.umeng.message.proguard.I), which no registry
 * serves: written from this app's calls. The SDK ships obfuscated; this keeps its own name.
 * Only its nested exception e is used: PushAgent.addAlias/removeAlias throw it when the alias
 * can't be set, and PushLogic catches it.
 */
package com.umeng.message.proguard;

public class I {

	private I() {
	}

	public static class e extends Exception {

		private static final long serialVersionUID = 1L;

		public e(String message) {
			super(message);
		}
	}
}
