/*
 * Defines an AnAction-based command whose target runs the Solution scope under the DotCover
 * executor; the base class does the rest, using an action id the companion derives when it is
 * first initialized.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverSolutionAction : RiderDotCoverUnitTestAnActionBase(actionId) {
    override fun getTarget(): RiderUnitTestTarget {
        return RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover, RiderUnitTestTargetScope.Solution)
    }

     private companion object {

        private val actionId: String = "".toCharArray().decode()

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("decode")
        private fun CharArray.decode(): String {
         val original = this@decode
         for (k in original.indices) { 
        	 // Positions cycle through seven XOR keys, so indices 0, 7 and 14 share one key; the
        	 // Int result of each XOR is turned back into a Char before being written over the
        	 // original.
        	 val value = original[k].code xor when (k % 7) { 
		  0 -> 0x19
		  1 -> 0x79
		  2 -> 0x49
		  3 -> 0x45
		  4 -> 0x35
		  5 -> 0x28
		  else  -> 0x40
		 }
		 original[k] = value.toChar() 
		}
         return String(original).intern()
		}

    }
}
